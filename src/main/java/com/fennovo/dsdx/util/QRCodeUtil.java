/*
 * Builds QR code bitmaps with zxing. encode turns text into a BitMatrix at the highest error
 * correction, and toBitmap paints set modules black over a given background. addLogo then draws an
 * optional logo into the centre of that same bitmap. generateQRBitmap returns null when encoding
 * fails, while the two create methods use a fixed square size and let WriterException propagate.
 * modifyLogo stands apart, framing a logo inside a copy of a background image.
 */
package com.fennovo.dsdx.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码生成（zxing），可在中间放一个 logo
 */
public class QRCodeUtil {

	/** createCode / createTransparentBgCode 生成的边长，像素 */
	private static final int QR_SIZE = 500;

	private static BitMatrix encode(String content, int width, int height) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		// 最高纠错级别，中间盖上 logo 仍能识别
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		// A one-module quiet zone, narrower than zxing's default of four, leaves more of the
		// bitmap to the code itself.
		hints.put(EncodeHintType.MARGIN, 1);
		return new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
	}

	private static Bitmap toBitmap(BitMatrix matrix, int background) {
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels are stored row by row, so pixel (x, y) sits at y * width + x. Clear
				// modules take the background, so Color.TRANSPARENT gives see-through gaps.
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : background;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * 把 logo 缩放到二维码边长的五分之一画在中间
	 */
	private static Bitmap addLogo(Bitmap qr, Bitmap logo) {
		if (logo == null) {
			return qr;
		}
		// The logo square is a fifth of the width and centred: for 500 pixels, size is 100 and
		// left = top = 200.
		int size = qr.getWidth() / 5;
		int left = (qr.getWidth() - size) / 2;
		int top = (qr.getHeight() - size) / 2;
		Canvas canvas = new Canvas(qr);
		// A null source rect scales the whole logo into the square, stretching it if the logo is
		// not square.
		canvas.drawBitmap(logo, null, new Rect(left, top, left + size, top + size), null);
		return qr;
	}

	/**
	 * 白底黑码的二维码，生成失败时为 null
	 */
	public static Bitmap generateQRBitmap(String content, int width, int height) {
		// zxing reports empty content or a bad size with IllegalArgumentException, so both
		// exceptions map to null here.
		try {
			return toBitmap(encode(content, width, height), Color.WHITE);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 白底二维码，中间放 logo（可为 null）
	 */
	public static Bitmap createCode(String content, Bitmap logo) throws WriterException {
		return addLogo(toBitmap(encode(content, QR_SIZE, QR_SIZE), Color.WHITE), logo);
	}

	/**
	 * 透明底二维码，中间放 logo（可为 null）
	 */
	public static Bitmap createTransparentBgCode(String content, Bitmap logo) throws WriterException {
		return addLogo(toBitmap(encode(content, QR_SIZE, QR_SIZE), Color.TRANSPARENT), logo);
	}

	/**
	 * 把 logo 缩放后画在底图 bg 中间（四周留出底图的十分之一作边框），返回新图
	 */
	public static Bitmap modifyLogo(Bitmap bg, Bitmap logo) {
		if (bg == null) {
			return logo;
		}
		Bitmap result = Bitmap.createBitmap(bg.getWidth(), bg.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(bg, 0, 0, null);
		if (logo != null) {
			// A tenth of each side is left as border: a 200x100 background puts the logo in
			// (20,10)-(180,90).
			int padX = bg.getWidth() / 10;
			int padY = bg.getHeight() / 10;
			canvas.drawBitmap(logo, null,
					new Rect(padX, padY, bg.getWidth() - padX, bg.getHeight() - padY), null);
		}
		return result;
	}
}
