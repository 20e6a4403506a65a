/*
 * A Glide target that pastes each loaded bitmap, unscaled, onto a new 768-pixel white square and
 * shows that square in the ImageView.
 */
package uz.paycom.merchantcabinet

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class CenteredBitmapTarget(private val imageView: ImageView) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        val result = Bitmap.createBitmap(
            STANDARD_SIZE,
            STANDARD_SIZE,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(result)
        canvas.drawColor(Color.WHITE)

        // Half the leftover space on each side centres the bitmap: 512×256 gives left 128 and top
        // 256, while a side over 768 gives a negative offset, cropping equally on both edges.
        canvas.drawBitmap(
            bitmap,
            (STANDARD_SIZE - bitmap.width) / 2f,
            (STANDARD_SIZE - bitmap.height) / 2f,
            null
        )
        imageView.setImageBitmap(result)
    }

    companion object {

        private const val STANDARD_SIZE = 768
    }
}
