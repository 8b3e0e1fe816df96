/*
 * Process-wide holder of one Camera. init creates the single instance, and openDriver opens the
 * camera and binds it to a surface. startPreview must run before requestPreviewFrame, which arms a
 * one-shot callback that delivers the next frame to the given Handler. previewing and
 * previewHandler track that state, and closeDriver and stopPreview reset both so a later request
 * starts cleanly. buildLuminanceSource wraps a delivered frame for ZXing.
 */
package com.zbs.xdzs.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 摄像头管理：打开、关闭、闪光灯、预览，并把一帧预览交给解码线程。
 */
public final class Manager {

	/**
	 * Created once by init and kept for the life of the process; get returns null until init has
	 * run.
	 */
	private static Manager manager;

	private Camera camera;
	private boolean previewing;
	private Handler previewHandler;
	private int previewMessage;

	// 单次预览回调：把这一帧连同宽高交给请求它的Handler，之后等待下一次请求
	private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(byte[] data, Camera frameCamera) {
			if (previewHandler != null) {
				Camera.Size size = frameCamera.getParameters().getPreviewSize();
				// arg1 and arg2 carry the preview width and height and obj the raw frame bytes,
				// which is the order the decoder reads them back in.
				previewHandler.obtainMessage(previewMessage, size.width, size.height, data)
						.sendToTarget();
				// Cleared so each request yields at most one frame; another frame needs another
				// requestPreviewFrame.
				previewHandler = null;
			}
		}
	};

	public static void init(Context context) {
		if (manager == null) {
			manager = new Manager();
		}
	}

	public static Manager get() {
		return manager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open returns null when the device has no back-facing camera; that case
			// becomes an IOException for the caller.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("没有可用的摄像头");
			}
		}
		camera.setPreviewDisplay(holder);
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
			previewHandler = null;
		}
	}

	public void openLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
	}

	public void offLight() {
		setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
	}

	private void setFlashMode(String mode) {
		if (camera != null) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(mode);
			camera.setParameters(parameters);
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Disarms a pending one-shot callback before the preview stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewHandler = null;
			previewing = false;
		}
	}

	public void requestPreviewFrame(Handler handler, int message) {
		// Does nothing unless previewing, so a request made before startPreview or after
		// stopPreview delivers no frame.
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = message;
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}

	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// The crop is the whole frame, so width and height must be the preview size the frame
		// arrived with.
		return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
	}
}
