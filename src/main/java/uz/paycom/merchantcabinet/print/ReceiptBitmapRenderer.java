/*
 * Draws a payment receipt as rows of text onto a fixed-size bitmap. render creates the paint and
 * resets a vertical cursor, then calls drawField once per row. Each row moves the cursor down 32
 * pixels before drawing, so rows stack in call order. The paint and the cursor are fields, so
 * drawField only works after render has set them.
 */
package uz.paycom.merchantcabinet.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uz.paycom.merchantcabinet.R;
import uz.paycom.merchantcabinet.config.FormatUtils;
import uz.paycom.merchantcabinet.core.entity.BusinessResult;
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult;

public class ReceiptBitmapRenderer {
    /**
     * Null until render runs; each render call replaces it.
     */
    private Paint paint;
    private int pageWidth;
    private int pageHeight;

    /**
     * Baseline of the most recent row, in pixels from the top.
     */
    private float cursorY;
    private SimpleDateFormat dateFormat;

    public ReceiptBitmapRenderer(int pageWidth, int pageHeight) {
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
    }

    /**
     * With text, draws "title:" at x 40 and the text at x = 2 × title length + 288, which is 304
     * for an 8-character title. With null text, draws the title alone at x 120.
     */
    private void drawField(Canvas canvas, String title, String text) {
        if (text != null) {
            cursorY += 32;
            canvas.drawText(String.format("%s:", title), 40, cursorY, paint);
            canvas.drawText(text, title.length() * 2 + 288, cursorY, paint);
        } else {
            cursorY += 32;
            canvas.drawText(title, 60 * 2, cursorY, paint);
        }
    }

    /**
     * Generate receipt bitmap
     *
     * @param context  Context used to load strings
     * @param receipt  Data for rendering
     * @param business Data for rendering
     * @return receipt bitmap
     */
    public Bitmap render(Context context, ReceiptsResult receipt, BusinessResult business) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);

        // The height is fixed at construction, so rows whose baseline passes pageHeight are
        // clipped off.
        Bitmap bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        paint.setTextSize(24);

        // The first row, the business name, lands at baseline 96 after drawField adds 32.
        cursorY = 64;

        drawField(canvas, business.getName(), null);

        drawField(canvas, context.getString(R.string.cheque_epos_merchant_title), receipt.getMid());
        drawField(canvas, context.getString(R.string.receipts_terminal), receipt.getTid());

        drawField(canvas, context.getString(R.string.receipts_operation_number), receipt.getStan());
        drawField(canvas, context.getString(R.string.receipts_code_auth), receipt.getAir());
        drawField(canvas, context.getString(R.string.receipts_rrn), receipt.getRrn());

        // A null or empty account array adds no rows; otherwise each entry gives one title/value
        // row.
        if (receipt.getAccount() != null && receipt.getAccount().length > 0) {
            for (int i = 0; i < receipt.getAccount().length; i++)
                drawField(canvas, receipt.getAccount()[i].getTitle(), receipt.getAccount()[i].getValue());
        }

        // getCreateTime is read as epoch milliseconds, which is what Date(long) expects.
        String timeText = dateFormat.format(new Date(receipt.getCreateTime()));
        drawField(canvas, context.getString(R.string.cheque_create_time_title), timeText);

        // The pay and cancel times are checked separately, so both rows appear if both states are
        // true.
        if (receipt.isSuccessState()) {
            timeText = dateFormat.format(new Date(receipt.getPayTime()));
            drawField(canvas, context.getString(R.string.cheque_pay_time_title), timeText);
        }

        if (receipt.isCancelState()) {
            timeText = dateFormat.format(new Date(receipt.getCancelTime()));
            drawField(canvas, context.getString(R.string.cheque_cancel_time_title), timeText);
        }

        if (receipt.getCardNumber() != null && !receipt.getCardNumber().isEmpty()) {
            drawField(canvas, context.getString(R.string.card),
                    FormatUtils.formatCardNumber(receipt.getCardNumber()));
        } else {
            drawField(canvas, context.getString(R.string.card),
                    context.getString(R.string.information_unknown));
        }

        if (receipt.getPayer() != null && receipt.getPayer().getFullName() != null) {
            drawField(canvas, context.getString(R.string.receipts_payer_name),
                    receipt.getPayer().getFullName());
        }

        // With the next drawField's 32, the amount heading sits 80 pixels below the previous row.
        cursorY += 48;
        drawField(canvas, context.getString(R.string.expenditure_amount_title), null);
        // The amount is divided by 100.0 before formatting, so 150050 is passed on as 1500.5.
        drawField(canvas, String.format("%s %s",
                FormatUtils.formatAmount(receipt.getAmount() / 100.0, true),
                context.getString(R.string.currency_uzs)), null);

        drawField(canvas, receipt.getState().getDescription(), null);

        return bitmap;
    }
}
