/*
 * Stand-in for the HTML-to-PDF converter that the console calls (see README): jsoup reads the HTML
 * as leniently as a browser does, and Flying Saucer lays it out into the PDF.
 */
package com.itextpdf.html2pdf;

import java.io.IOException;
import java.io.OutputStream;

import org.jsoup.Jsoup;
import org.jsoup.helper.W3CDom;
import org.xhtmlrenderer.pdf.ITextRenderer;

public class HtmlConverter {

	public static void convertToPdf(String html, OutputStream pdfOutput) throws IOException {
		ITextRenderer renderer = new ITextRenderer();
		renderer.setDocument(new W3CDom().fromJsoup(Jsoup.parse(html)), null);
		renderer.layout();
		try {
			renderer.createPDF(pdfOutput);
		} catch (Exception e) {
			throw new IOException(e);
		}
	}
}
