package uz.paycom.merchantcabinet.di.component;

/**
 * The application-wide component that App builds once; it hands out the injectors of the
 * activities, fragments and services.
 */
public interface AppComponent {
  ActivityComponent activityComponent();

  FragmentComponent fragmentComponent();

  ServiceComponent serviceComponent();
}
