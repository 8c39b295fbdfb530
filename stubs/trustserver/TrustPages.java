// Stands in for the pages and files the trust's server serves beside App_Api (the payment result page,
// PDF receipts, greeting pages and uploaded pictures), which can't be had. Pictures are plain
// placeholders: one solid colour per folder.
package trustserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static trustserver.TrustStore.s;
import static trustserver.TrustStore.spec;

/** Builds the HTML pages, the PDF receipt and the placeholder PNG. */
final class TrustPages {

    /** Calls the app's JavaScript bridge with the page once it has loaded. */
    private static final String BRIDGE = "<script>window.onload=function(){if(window.AndroidInterface)"
            + "AndroidInterface.handlePageContent(document.documentElement.outerHTML);};</script>";

    private TrustPages() {
    }

    /** The process_payment page, read by PaymentActivity: the text after each strong label is the value. */
    static String payment(JsonObject r) {
        boolean paid = r.get("paid").getAsBoolean();
        return page(paid ? "Payment successful" : "Payment failed",
                "<h2>" + (paid ? "Payment successful" : "Payment failed") + "</h2>"
                        + "<p><strong>Transaction ID:</strong> " + esc(s(r, "txn_id")) + "</p>"
                        + "<p><strong>Order ID:</strong> " + esc(s(r, "order_id")) + "</p>"
                        + "<p><strong>Amount:</strong> &#8377;" + esc(s(r, "amount")) + "</p>"
                        + "<p>" + esc(s(r, "message")) + "</p>");
    }

    /** The greeting page of a donation: its picture and a line with the donor and the occasion. */
    static String greeting(JsonObject d, JsonObject trust, String baseUrl) {
        String to = s(d, "bname").isEmpty() ? s(d, "cname") : s(d, "bname");
        String occasion = spec(d, "occasion").isEmpty() ? "your seva" : spec(d, "occasion");
        return page("Greeting", "<img src=\"" + baseUrl + "uploads/greetings/greeting_" + s(d, "o_id")
                + ".png\" alt=\"Greeting\" style=\"width:100%;max-width:480px\">"
                + "<p>Jai Maa! " + esc(trust.get("name").getAsString()) + " sends blessings to " + esc(to)
                + " on " + esc(occasion) + ".</p>");
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width, initial-scale=1\"><title>" + title + "</title></head>"
                + "<body style=\"font-family:sans-serif;text-align:center;color:#222\">" + body + BRIDGE + "</body></html>";
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The receipt of a donation as a one-page PDF. */
    static byte[] receipt(JsonObject d, JsonObject trust) throws IOException {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDPage page = new PDPage(PDRectangle.A5);
            doc.addPage(page);
            doc.getDocumentInformation().setTitle("Receipt " + s(d, "order_num"));
            PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            float y = page.getMediaBox().getHeight() - 50;
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                y = text(cs, bold, 16, y, s(trust, "name"));
                y = text(cs, font, 9, y, s(trust, "address") + "  |  " + s(trust, "phone"));
                y = text(cs, font, 9, y, "PAN " + s(trust, "pan") + "  |  " + s(trust, "reg_80g"));
                cs.moveTo(40, y + 4);
                cs.lineTo(page.getMediaBox().getWidth() - 40, y + 4);
                cs.stroke();
                y = text(cs, bold, 13, y - 10, "Donation Receipt" + ("Cancel".equals(s(d, "donor_status")) ? " - CANCELLED" : ""));
                y = text(cs, font, 10, y, "Receipt No.: " + s(d, "order_num") + "     Date: " + s(d, "order_date"));
                y = text(cs, font, 10, y, "Received from: " + s(d, "cname"));
                if (!s(d, "bname").isEmpty()) y = text(cs, font, 10, y, s(d, "ob") + ": " + s(d, "bname"));
                if (!spec(d, "occasion").isEmpty()) y = text(cs, font, 10, y, "Occasion: " + spec(d, "occasion"));
                String mode = spec(d, "mode");
                y = text(cs, font, 10, y, "Mode: " + mode + (mode.equals("Cheque")
                        ? " No. " + spec(d, "cheque_no") + " dated " + spec(d, "cheque_date") + ", " + spec(d, "bank")
                        : "  Transaction ID: " + spec(d, "txn_id")));
                y = text(cs, bold, 10, y - 6, "Seva");
                for (JsonElement e : d.getAsJsonObject("_spec").getAsJsonArray("items")) {
                    JsonObject i = e.getAsJsonObject();
                    int qty = i.get("quantity").getAsInt(), amount = i.get("amount").getAsInt();
                    y = text(cs, font, 10, y, s(i, "name") + "   " + qty + " x Rs. " + amount + " = Rs. " + qty * amount);
                }
                y = text(cs, bold, 12, y - 6, "Total: Rs. " + s(d, "total_amount"));
                y = text(cs, font, 9, y - 10, "Recorded by " + s(d, "member_name") + ".");
                y = text(cs, font, 9, y, "Donations to the trust qualify for deduction under section 80G.");
                text(cs, font, 9, y, "This is a computer generated receipt and needs no signature.");
            }
            doc.save(out);
            return out.toByteArray();
        }
    }

    /** Writes one line at the left margin and returns the next line's height. */
    private static float text(PDPageContentStream cs, PDType1Font font, float size, float y, String line) throws IOException {
        cs.beginText();
        cs.setFont(font, size);
        cs.newLineAtOffset(40, y);
        cs.showText(line.replaceAll("[^\\x20-\\x7E]", "?")); // the standard fonts carry no other characters
        cs.endText();
        return y - size - 6;
    }

    /** A small PNG of one solid colour, the colour chosen by the picture's folder. */
    static byte[] placeholder(String path) {
        int[] palette = {0xE67E22, 0x8E2C2C, 0x1F7A7A, 0x3949AB, 0x2E7D32};
        String folder = path.substring(0, Math.max(path.lastIndexOf('/'), 0));
        int rgb = palette[Math.floorMod(folder.hashCode(), palette.length)], size = 64;
        try {
            ByteArrayOutputStream rows = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(rows)) {
                for (int y = 0; y < size; y++) {
                    z.write(0); // no filter
                    for (int x = 0; x < size; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
            chunk(png, "IDAT", rows.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
