package com.dlazaro66.qrcodereaderview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

/**
 * Stand-in for the QR reader library com.dlazaro66.qrcodereaderview (a camera preview view, i.e.
 * a device), which cannot be had here. Written from the app's calls only (potachat/Scan): the
 * view, its listener, setOnQRCodeReadListener and getCameraManager().startPreview()/stopPreview().
 *
 * Its "camera" sees one image file, named by the system property "qrcodereaderview.image" (a file
 * path). startPreview() reports on the main thread:
 * - no property set, or no file at that path: cameraNotFound(), posted at once;
 * - otherwise, after FRAME_DELAY_MS (the camera's start-up, as on a device, so the first frame
 *   comes after the posted service binding of the screen): the file is decoded with zxing
 *   (BitmapFactory.decodeFile, int pixels, RGBLuminanceSource, QRCodeReader) and gives
 *   onQRCodeRead(text, points), or QRCodeNotFoundOnCamImage() when the image holds no code.
 * One frame is delivered per startPreview(); stopPreview() drops a frame not yet delivered.
 */
public class QRCodeReaderView extends View {

	/** System property naming the image file the camera sees. */
	public static final String IMAGE_PROPERTY = "qrcodereaderview.image";
	/** Delay from startPreview() to the frame, in ms. */
	public static final long FRAME_DELAY_MS = 500;

	public interface OnQRCodeReadListener {
		void onQRCodeRead(String text, PointF[] points);
		void cameraNotFound();
		void QRCodeNotFoundOnCamImage();
	}

	private OnQRCodeReadListener mOnQRCodeReadListener;
	private CameraManager mCameraManager = new CameraManager();
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public QRCodeReaderView(Context context) {
		super(context);
	}

	public QRCodeReaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnQRCodeReadListener(OnQRCodeReadListener onQRCodeReadListener) {
		mOnQRCodeReadListener = onQRCodeReadListener;
	}

	public CameraManager getCameraManager() {
		return mCameraManager;
	}

	/**
	 * The camera of the view: while previewing, it looks at the image file.
	 */
	public class CameraManager {
		private String imagePath;

		private final Runnable noCamera = new Runnable() {
			public void run() {
				if (mOnQRCodeReadListener != null) {
					mOnQRCodeReadListener.cameraNotFound();
				}
			}
		};

		private final Runnable frame = new Runnable() {
			public void run() {
				decodeFrame(imagePath);
			}
		};

		public void startPreview() {
			stopPreview();
			imagePath = System.getProperty(IMAGE_PROPERTY);
			if (imagePath == null || imagePath.length() == 0 || !new File(imagePath).isFile()) {
				mHandler.post(noCamera);
			} else {
				mHandler.postDelayed(frame, FRAME_DELAY_MS);
			}
		}

		public void stopPreview() {
			mHandler.removeCallbacks(noCamera);
			mHandler.removeCallbacks(frame);
		}
	}

	private void decodeFrame(String path) {
		if (mOnQRCodeReadListener == null) {
			return;
		}
		Result result = null;
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int[] pixels = new int[width * height];
			bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
			BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
			try {
				result = new QRCodeReader().decode(binaryBitmap);
			} catch (NotFoundException e) {
				result = null;
			} catch (ChecksumException e) {
				result = null;
			} catch (FormatException e) {
				result = null;
			}
		}
		if (result == null) {
			mOnQRCodeReadListener.QRCodeNotFoundOnCamImage();
			return;
		}
		ResultPoint[] resultPoints = result.getResultPoints();
		PointF[] points = new PointF[resultPoints == null ? 0 : resultPoints.length];
		for (int i = 0; i < points.length; i++) {
			points[i] = new PointF(resultPoints[i].getX(), resultPoints[i].getY());
		}
		mOnQRCodeReadListener.onQRCodeRead(result.getText(), points);
	}
}
