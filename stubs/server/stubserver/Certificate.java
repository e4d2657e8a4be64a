/*
 * Part of the stand-in for the app's remote server, which can't be had.
 * This file makes the certificate that the remote server would issue for a certified upload:
 * a JPG (javax.imageio) and a hand-written one-page PDF, both made from the stored file's name,
 * size, time, owner and SHA-256.
 */
package stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import javax.imageio.ImageIO;

final class Certificate {
    private Certificate() {
    }

    /** The lines both forms print, in order. */
    static List<String> lines(Records.StoredFile f) {
        List<String> lines = new ArrayList<>();
        lines.add("Certificate No.: " + f.fid());
        lines.add("File: " + f.name());
        lines.add("Size: " + f.data().length + " bytes");
        lines.add("Certified at: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(f.time())));
        lines.add("Owner: " + f.owner().replaceAll("^(\\d{3})\\d*(\\d{4})$", "$1****$2"));
        lines.add("SHA-256:");
        lines.add(f.sha256().substring(0, 32));
        lines.add(f.sha256().substring(32));
        return lines;
    }

    /** A JPG of the given width with A4 proportions. */
    static byte[] jpg(Records.StoredFile f, int width) throws IOException {
        int height = width * 297 / 210;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, width, height);
            int m = width / 24;
            g.setColor(new Color(0x1f3a68));
            g.setStroke(new BasicStroke(Math.max(2, width / 200f)));
            g.drawRect(m, m, width - 2 * m, height - 2 * m);
            g.drawRect(m + m / 3, m + m / 3, width - 2 * m - 2 * (m / 3), height - 2 * m - 2 * (m / 3));
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, width / 16));
            String title = "Certificate of Deposit";
            g.drawString(title, (width - g.getFontMetrics().stringWidth(title)) / 2, height / 6);
            g.setColor(Color.DARK_GRAY);
            int size = width / 34;
            int y = height / 4;
            for (String line : lines(f)) {
                g.setFont(new Font(line.matches("[0-9a-f]{32}") ? Font.MONOSPACED : Font.SANS_SERIF, Font.PLAIN, size));
                g.drawString(line, 2 * m, y);
                y += size * 2;
            }
            int r = width / 7;
            g.setColor(new Color(0xc0392b));
            g.drawOval(width - 2 * m - 2 * r, height - 2 * m - 2 * r, 2 * r, 2 * r);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
            String seal = "CERTIFIED";
            g.drawString(seal, width - 2 * m - r - g.getFontMetrics().stringWidth(seal) / 2, height - 2 * m - r + size / 3);
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** A one-page A4 PDF 1.4 with the standard Helvetica fonts; characters outside ASCII print as '?'. */
    static byte[] pdf(Records.StoredFile f) {
        StringBuilder content = new StringBuilder();
        content.append("0.12 0.23 0.41 RG 2 w 30 30 535 782 re S\n");
        content.append("BT /F1 26 Tf 150 740 Td (Certificate of Deposit) Tj ET\n");
        int y = 660;
        for (String line : lines(f)) {
            content.append("BT /F2 13 Tf 70 ").append(y).append(" Td (").append(pdfText(line)).append(") Tj ET\n");
            y -= 30;
        }
        content.append("0.75 0.22 0.17 RG 1.5 w 470 110 m 470 160 l 420 160 l 420 110 l h S\n");
        content.append("BT /F1 9 Tf 421 131 Td (CERTIFIED) Tj ET\n");
        String[] objects = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] "
                + "/Resources << /Font << /F1 4 0 R /F2 5 0 R >> >> /Contents 6 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica-Bold >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length(); // ASCII only, so characters are bytes
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
            .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    private static String pdfText(String s) {
        StringBuilder sb = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') sb.append('\\').append(c);
            else sb.append(c >= 32 && c < 127 ? c : '?');
        }
        return sb.toString();
    }
}
