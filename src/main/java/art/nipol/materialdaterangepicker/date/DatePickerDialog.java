package art.nipol.materialdaterangepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import uz.paycom.merchantcabinet.R;

/**
 * A dialog that picks a date range: a start date and an end date, each on its own picker, handed
 * to an OnDateSetListener when the user confirms. Whether the start comes before the end is for
 * the listener to judge.
 */
@SuppressWarnings("deprecation")
public class DatePickerDialog extends DialogFragment {

  /**
   * Receives the picked range; months count from 0, as in Calendar.
   */
  public interface OnDateSetListener {

    void onDateSet(DatePickerDialog picker, int yearStart, int monthStart, int dayOfMonthStart,
        int yearEnd, int monthEnd, int dayOfMonthEnd);
  }

  private static final String YEAR = "year";
  private static final String MONTH = "month";
  private static final String DAY = "day";

  private OnDateSetListener listener;

  /**
   * A dialog with both pickers on the given date.
   */
  public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear,
      int dayOfMonth) {
    DatePickerDialog dialog = new DatePickerDialog();
    Bundle args = new Bundle();
    args.putInt(YEAR, year);
    args.putInt(MONTH, monthOfYear);
    args.putInt(DAY, dayOfMonth);
    dialog.setArguments(args);
    dialog.listener = listener;
    return dialog;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // A dialog made again after a configuration change reports to its activity.
    if (listener == null && getActivity() instanceof OnDateSetListener) {
      listener = (OnDateSetListener) getActivity();
    }
    View view = LayoutInflater.from(getActivity()).inflate(R.layout.nipol_date_range, null);
    DatePicker start = view.findViewById(R.id.nipol_date_start);
    DatePicker end = view.findViewById(R.id.nipol_date_end);
    Bundle args = getArguments();
    start.updateDate(args.getInt(YEAR), args.getInt(MONTH), args.getInt(DAY));
    end.updateDate(args.getInt(YEAR), args.getInt(MONTH), args.getInt(DAY));
    return new AlertDialog.Builder(getActivity())
        .setView(view)
        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
          if (listener != null) {
            listener.onDateSet(this, start.getYear(), start.getMonth(), start.getDayOfMonth(),
                end.getYear(), end.getMonth(), end.getDayOfMonth());
          }
        })
        .setNegativeButton(android.R.string.cancel, null)
        .create();
  }
}
