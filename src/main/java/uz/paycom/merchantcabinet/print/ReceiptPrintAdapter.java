/*
 * Prints a one-page receipt through Android's print framework by drawing it into a PDF. onLayout
 * builds a PrintedPdfDocument for the chosen attributes and reports a single page named after the
 * receipt id. onWrite then fills page 0 through drawReceipt, drawField and drawLayout, writes the
 * PDF to the destination and closes the document. Because onWrite uses the document that onLayout
 * stored, onLayout must run first, and each onWrite needs a fresh one. Both callbacks do their
 * work on the AsyncTask thread pool and report through the given callbacks from there.
 */
package uz.paycom.merchantcabinet.print;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import uz.paycom.merchantcabinet.R;
import uz.paycom.merchantcabinet.config.FormatUtils;
import uz.paycom.merchantcabinet.core.entity.BusinessResult;
import uz.paycom.merchantcabinet.core.entity.ReceiptsResult;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class ReceiptPrintAdapter extends PrintDocumentAdapter {
    private Context context;
    private ReceiptsResult receipt;
    private BusinessResult business;

    /**
     * Created by onLayout and closed by onWrite whether writing succeeds, fails or is cancelled.
     */
    private PrintedPdfDocument pdfDocument;
    private TextPaint textPaint;
    /**
     * Top-left corner, in page units, where drawLayout places the next text block; drawReceipt
     * resets it.
     */
    private float cursorX;
    private float cursorY;
    private SimpleDateFormat dateFormat;

    public ReceiptPrintAdapter(Context context, ReceiptsResult receipt, BusinessResult business) {
        this.context = context;
        this.receipt = receipt;
        this.business = business;
        this.dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
    }

    /**
     * save and restore keep the translation from carrying into later drawing. The cursor then
     * moves down 12 for each wrapped line beyond the first, so a 3-line layout adds 24.
     */
    private void drawLayout(Canvas canvas, StaticLayout layout) {
        canvas.save();
        canvas.translate(cursorX, cursorY);
        layout.draw(canvas);
        canvas.restore();
        for (int i = 1; i < layout.getLineCount(); i++)
            cursorY += 12;
    }

    /**
     * Each field first moves down 12. With text, the title box (x 8, width 104) is drawn and may
     * push the cursor down before the value box (x 104, width 112) is drawn, so a two-line title
     * starts the value 12 units lower. With null text, the title is centered in a 112-wide box
     * that starts at x 48.
     */
    private void drawField(Canvas canvas, String title, String text) {
        cursorY += 12;
        if (text != null) {
            cursorX = 8;
            drawLayout(canvas, new StaticLayout(String.format("%s:", title), textPaint, 104, Layout.Alignment.ALIGN_NORMAL, 1, 1, true));
            cursorX = 104;
            drawLayout(canvas, new StaticLayout(text, textPaint, 112, Layout.Alignment.ALIGN_NORMAL, 1, 1, true));
        } else {
            cursorX = 48;
            drawLayout(canvas, new StaticLayout(title, textPaint, 112, Layout.Alignment.ALIGN_CENTER, 1, 1, true));
        }
    }

    private void drawReceipt(PdfDocument.Page page) {
        Canvas canvas = page.getCanvas();

        // Each drawn page gets a fresh bold text paint at size 8, which every drawField call
        // reads.
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(8);

        cursorX = 0;
        // Layouts draw from their top edge, so the first field, after drawField adds 12, starts at
        // y 24.
        cursorY = 12;

        drawField(canvas, business.getName(), null);

        drawField(canvas, context.getString(R.string.cheque_epos_merchant_title), receipt.getMid());
        drawField(canvas, context.getString(R.string.receipts_terminal), receipt.getTid());

        drawField(canvas, context.getString(R.string.receipts_operation_number), receipt.getStan());
        drawField(canvas, context.getString(R.string.receipts_code_auth), receipt.getAir());
        drawField(canvas, context.getString(R.string.receipts_rrn), receipt.getRrn());

        if (receipt.getAccount() != null && receipt.getAccount().length > 0)
            for (int i = 0; i < receipt.getAccount().length; i++)
                drawField(canvas, receipt.getAccount()[i].getTitle(), receipt.getAccount()[i].getValue());

        String timeText = dateFormat.format(new Date(receipt.getCreateTime()));
        drawField(canvas, context.getString(R.string.cheque_create_time_title), timeText);

        if (receipt.isSuccessState()) {
            timeText = dateFormat.format(new Date(receipt.getPayTime()));
            drawField(canvas, context.getString(R.string.cheque_pay_time_title), timeText);
        }
        if (receipt.isCancelState()) {
            timeText = dateFormat.format(new Date(receipt.getCancelTime()));
            drawField(canvas, context.getString(R.string.cheque_cancel_time_title), timeText);
        }

        if (receipt.getCardNumber() != null && !receipt.getCardNumber().isEmpty())
            drawField(canvas, context.getString(R.string.card), FormatUtils.formatCardNumber(receipt.getCardNumber()));
        else
            drawField(canvas, context.getString(R.string.card), context.getString(R.string.information_unknown));

        if (receipt.getPayer() != null && receipt.getPayer().getFullName() != null)
            drawField(canvas, context.getString(R.string.receipts_payer_name), receipt.getPayer().getFullName());

        // Leaves a blank 12-unit gap before the amount heading.
        cursorY += 12;
        drawField(canvas, context.getString(R.string.expenditure_amount_title), null);
        // The amount is divided by 100.0 before formatting, so 150050 is passed on as 1500.5.
        drawField(canvas, String.format("%s %s",
                FormatUtils.formatAmount(receipt.getAmount() / 100.0, true),
                context.getString(R.string.currency_uzs)), null);

        drawField(canvas, receipt.getState().getDescription(), null);
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
            CancellationSignal cancellationSignal, LayoutResultCallback callback,
            Bundle metadata) {
        // The document is created even when the layout is then cancelled.
        pdfDocument = new PrintedPdfDocument(context, newAttributes);

        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }

        new AsyncTask<Void, Void, PrintDocumentInfo>() {
            @Override
            protected PrintDocumentInfo doInBackground(Void... arg0) {
                // The job name is the receipt id plus ".pdf", and the page count is fixed at one.
                PrintDocumentInfo info = new PrintDocumentInfo.Builder(receipt.getId() + ".pdf")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(1)
                        .build();

                // true tells the framework that the content changed, so it goes on to request a
                // write.
                callback.onLayoutFinished(info, true);
                return info;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
            CancellationSignal cancellationSignal, WriteResultCallback callback) {
        new AsyncTask<Void, Void, PrintedPdfDocument>() {
            @Override
            protected PrintedPdfDocument doInBackground(Void... arg0) {
                // The page is started before the cancellation check. On cancel, that page is finished
                // blank, as close requires, and the document is closed.
                PdfDocument.Page page = pdfDocument.startPage(0);
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    pdfDocument.finishPage(page);
                    pdfDocument.close();
                    return null;
                }
                drawReceipt(page);
                pdfDocument.finishPage(page);

                try {
                    // writeTo gets a stream over the destination descriptor. An IOException
                    // reports failure and skips onWriteFinished, while finally closes the document
                    // either way.
                    pdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
                } catch (IOException e) {
                    callback.onWriteFailed(e.getMessage());
                    return null;
                } finally {
                    pdfDocument.close();
                }

                // Reports the requested page ranges back as written.
                callback.onWriteFinished(pages);
                return pdfDocument;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
