/*
 * Runs a full-screen camera screen that captures or picks an essay photo, lets the user rotate and
 * crop it, and hands it to CorrectImagePresenter for upload. The activity moves between a capture
 * layout (bottomLayout) and a preview layout (preLayout); capturedBitmap is the shared state
 * written by the shutter callback, the album result and the rotate button and read by confirm. The
 * presenter reports back through the StatusView callbacks, each of which goes through UIThreadUtil
 * before touching views, and a returned message opens XSEditCompositionActivity. Tap-to-focus is
 * held off by the focusing flag until a delayed runnable is due.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.util.DensityUtils;
import com.example.ui.widget.dialog.CorrectErrorDialog;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.tabview.TabViewUtils;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.utils.ImageUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.composition.presenter.CorrectImagePresenter;
import com.galnerex.composition.view.StatusView;
import com.galnerex.composition.views.CameraPreview;
import com.galnerex.composition.views.CropImageView;
import com.galnerex.composition.views.DisplayModes;
import com.galnerex.composition.views.FocusView;
import com.galnerex.composition.views.ImageViewTouch;

/**
 * Acts as its own click listener for every button and as the StatusView the presenter reports to.
 */
public class XSTakePictureActivity extends XSBaseActivity<CorrectImagePresenter> implements
		View.OnClickListener, StatusView {

	/**
	 * Holds the camera preview and, added after it, the focus overlay, so the overlay is drawn on
	 * top.
	 */
	private FrameLayout cameraContainer;
	/**拍照布局**/
	private ImageView flashButton;
	private ImageView questionButton;
	private ImageView albumButton;
	private ImageView takePicButton;
	private ImageView cancelButton;
	private TextView descText;
	private LinearLayout horizontalLayout;
	private LinearLayout verticalLayout;

	/**预览布局**/
	private LinearLayout bottomLayout;
	private LinearLayout preLayout;
	ImageViewTouch previewImage;
	CropImageView cropImage;

	private ImageView whirlButton;
	private RelativeLayout sureLayout;
	private ImageView cancelPreButton;


	/**提交批改时的样式**/
	private RelativeLayout cancelSpotLayout;
	private LinearLayout progressLayout;
	private ImageView progressImage;

	/**
	 * Flipped before the camera parameters are applied and not reverted if applying them throws.
	 */
	private boolean flashOn;

	private Camera camera;
	private CameraPreview cameraPreview;

	private Animation rotateAnimation;
	/**
	 * Image under preview; null means nothing is captured. Rotate and confirm do nothing while it
	 * is null, and retakePicture clears it.
	 */
	Bitmap capturedBitmap;
	CorrectErrorDialog tipDialog;
	FocusView focusView;
	/**
	 * Created with the activity on the main thread, so the delayed focus reset runs there too.
	 */
	private Handler handler = new Handler();
	private Runnable autoFocusRunnable;
	/**
	 * Ignores the focus result; the focus state is cleared by the timed runnable instead.
	 */
	private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean focused, Camera camera) {

		}
	};
	/**
	 * Set on a tap that starts focusing, so further taps are ignored until it is reset.
	 */
	boolean focusing;
	/**
	 * Read from the launch intent and passed on unchanged to the editor screen.
	 */
	boolean isWork;

	@Override
	public CorrectImagePresenter getPresenter() {
		// Returns a new presenter on every call.
		return createPresenter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both window changes come before super.onCreate, because requestWindowFeature has to run
		// before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
	}

	/**
	 * The extra keys must match those read in onInitView and showStatusMessage.
	 */
	public static void start(Context context,boolean isWork,CompositionWorkDataEntity entity) {
		Intent starter = new Intent(context, XSTakePictureActivity.class);
		starter.putExtra("EXTRA_IS_WORK",isWork);
		starter.putExtra("EXTRA_Entity",entity);
		context.startActivity(starter);
	}

	@Override
	public int getLayoutID() {
		return R.layout.ssound_activity_xstake_picture;
	}

	public CorrectImagePresenter createPresenter() {
		return new CorrectImagePresenter();
	}

	@Override
	public IUIOption getUIOperational() {
		return this;
	}

	@Override
	public void onInitView() {
		cameraContainer = findViewById(R.id.flCamera);
		descText = findViewById(R.id.tvDesc);
		flashButton = findViewById(R.id.ivFlash);
		questionButton = findViewById(R.id.ivQuestion);
		albumButton = findViewById(R.id.ivAlbum);
		takePicButton = findViewById(R.id.idTakePic);
		cancelButton = findViewById(R.id.ivCancel);
		horizontalLayout = findViewById(R.id.llHorizontal);
		verticalLayout = findViewById(R.id.llVertical);

		bottomLayout = findViewById(R.id.llBottom);
		preLayout = findViewById(R.id.llPre);
		previewImage = findViewById(R.id.ivtPre);
		cropImage = findViewById(R.id.civCrop);
		whirlButton = findViewById(R.id.ivWhirl);
		sureLayout = findViewById(R.id.rlSure);
		cancelPreButton = findViewById(R.id.ivCancelPre);

		cancelSpotLayout = findViewById(R.id.rlCancelSpot);
		progressLayout = findViewById(R.id.llProgress);
		progressImage = findViewById(R.id.ivProgress);

		// Loaded once and reused each time the progress spinner is shown.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotateepeat);

		// Opens the default back-facing camera; the preview, flash and focus code all use this one
		// instance.
		camera = Camera.open();
		cameraPreview = new CameraPreview(this, camera);
		cameraContainer.addView(cameraPreview);

		focusView = new FocusView(this);
		cameraContainer.addView(focusView);

		tipDialog = DialogFactory.createCorrectErrorDialog(this);
		previewImage.setDisplayType(DisplayModes.DisplayType.FIT_TO_SCREEN);

		// Defaults to false when the extra is absent.
		isWork = getIntent().getBooleanExtra("EXTRA_IS_WORK",false);
	}

	@Override
	public void onInitListener() {
		flashButton.setOnClickListener(this);
		questionButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		takePicButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		whirlButton.setOnClickListener(this);
		sureLayout.setOnClickListener(this);
		cancelPreButton.setOnClickListener(this);
		cancelSpotLayout.setOnClickListener(this);

		tipDialog.setRetakeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The preview is restarted first so the capture layout is live before the dialog
				// closes.
				retakePicture();
				tipDialog.dismiss();
			}
		});
		tipDialog.setLookHelpListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCorrectHelp();
				tipDialog.dismiss();
			}
		});
	}

	@Override
	public void getData() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ivFlash) {
			toggleFlash();

		} else if (id == R.id.ivQuestion) {
			openCorrectHelp();

		} else if (id == R.id.ivAlbum) {
			// The picked image comes back in onActivityResult under the same request code, 101.
			Intent pickIntent = new Intent(Intent.ACTION_PICK);
			pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(pickIntent, 101);

		} else if (id == R.id.idTakePic) {
			takePicture();

		} else if (id == R.id.ivCancel) {
			finish();

		} else if (id == R.id.ivWhirl) {
			if (capturedBitmap != null) {
				// The rotated bitmap replaces the old one, and showCapturedPreview refits the crop
				// frame to the new bounds.
				capturedBitmap = ImageUtils.bitmapRotation(capturedBitmap, 90);
				showCapturedPreview();
			}

		} else if (id == R.id.rlSure) {
			if (capturedBitmap != null) {
				// The crop frame and previewImage's current transform are read at the moment of
				// the tap and sent with the bitmap.
				mCoreHandler.submitCorrectImage(capturedBitmap, cropImage.getCropRect(), previewImage.getImageViewMatrix());
			}

		} else if (id == R.id.ivCancelPre) {
			retakePicture();

		} else if (id == R.id.rlCancelSpot) {
			// Cancelling returns to the preview with its buttons and hides the spinner, so the
			// same image can be confirmed again.
			mCoreHandler.cancelUpload();
			switchPreviewControls(true);
			setPreviewButtonsVisible(true);
			showProgress(false);
		}
	}

	/**
	 * After launching help, the screen drops back to the capture layout while the preview buttons
	 * stay visible and the cancel-upload area hidden.
	 */
	private void openCorrectHelp() {
		XSCorrectHelpActivity.start(this);
		switchPreviewControls(false);
		setPreviewButtonsVisible(true);
	}

	/**
	 * The bitmap is cleared before restarting the camera; if startPreview throws, the layout is
	 * left as it was and only a toast appears.
	 */
	private void retakePicture() {
		capturedBitmap = null;
		try {
			camera.startPreview();
			switchPreviewControls(false);
			setPreviewButtonsVisible(false);
		} catch (Exception ex) {
			ToastUtils.showCenterToast("建议退出重新进入");
		}

	}

	private void takePicture() {
		// Disabled so a second tap cannot start another capture before this one returns; it is
		// re-enabled 1000 ms after the picture arrives.
		takePicButton.setEnabled(false);
		// Only the final image callback is given; shutter, raw and postview callbacks are null.
		camera.takePicture(null, null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 1 decodes at full resolution.
				options.inSampleSize = 1;
				capturedBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
				// Only on devices whose Build.BOARD equals this value is the decoded image turned
				// 90 degrees; all others keep it as decoded.
				if(TextUtils.equals(Build.BOARD,"msmnile")){
					capturedBitmap = ImageUtils.bitmapRotation(capturedBitmap,90);
				}
				showCapturedPreview();
				UIThreadUtil.ensureRunOnMainThreadDelay(new UIThreadUtil.OnMainAction() {
					@Override
					public void action() {
						takePicButton.setEnabled(true);
					}
				}, 1000);
			}
		});
	}

	/**
	 * Order matters: the preview layout is shown, the bitmap set, the crop frame fitted after
	 * layout, and the camera frozen last; retakePicture restarts it.
	 */
	final void showCapturedPreview() {
		switchPreviewControls(true);
		setPreviewButtonsVisible(true);

		previewImage.setImageBitmap(capturedBitmap);
		// Posted so getBitmapRect is read after previewImage has laid out the new bitmap; read
		// earlier it would reflect the old size.
		previewImage.post(new Runnable() {
			@Override
			public void run() {
				cropImage.setCropRect(previewImage.getBitmapRect());
			}
		});

		camera.stopPreview();
	}

	/**
	 * The spinner animation is attached only while visible and cleared when hidden.
	 */
	private void showProgress(boolean b) {
		progressLayout.setVisibility(b ? View.VISIBLE : View.GONE);
		if (b) {
			progressImage.setAnimation(rotateAnimation);
		} else {
			progressImage.clearAnimation();
		}
	}

	/**
	 * The capture and preview layouts always take opposite visibility.
	 */
	final void switchPreviewControls(boolean show) {
		preLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		bottomLayout.setVisibility(show ? View.GONE : View.VISIBLE);
	}

	/**
	 * Toggles the rotate, confirm and retake buttons. The cancel-upload area always takes the
	 * opposite visibility.
	 */
	final void setPreviewButtonsVisible(boolean show) {
		whirlButton.setVisibility(show ? View.VISIBLE : View.GONE);
		sureLayout.setVisibility(show ? View.VISIBLE : View.GONE);
		cancelPreButton.setVisibility(show ? View.VISIBLE : View.GONE);

		setCancelSpotVisible(!show);
	}

	final void setCancelSpotVisible(boolean show) {
		cancelSpotLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Torch mode keeps the light on continuously instead of firing only at capture.
	 */
	private void toggleFlash() {
		flashOn = !flashOn;
		flashButton.setImageResource(flashOn ? R.drawable.ssound_ic_flash_2 : R.drawable.ssound_ic_flash_1);

		try {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameters);

		} catch (Exception ex) {
			ToastUtils.showCenterToast("该设备不支持闪光灯");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Runs only when the activity handles orientation changes itself; otherwise the platform
		// recreates it.
		super.onConfigurationChanged(newConfig);
		boolean b = false;
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			b = true;

		}
		Log.i("XSTakePictureActivity", "-------------b-------------" + b);
		// INVISIBLE keeps the layouts' space, so landscape hides them without shifting the rest.
		horizontalLayout.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
		verticalLayout.setVisibility(b ? View.VISIBLE : View.INVISIBLE);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) descText.getLayoutParams();
		// Portrait uses the larger top margin for the description, landscape the smaller one.
		layoutParams.topMargin = TabViewUtils.dpToPx(this, DensityUtils.getDimenPixels(this, b ? R.dimen.ssound_dp_92 :
				R.dimen.ssound_dp_34));
		descText.setLayoutParams(layoutParams);
		// The preview is told the new orientation so it can adjust its camera settings.
		cameraPreview.setCameraParameWithOrientation(b);
	}

	@Override
	public void showStatusEmpty() {
		// The presenter may call this off the main thread; the spinner is shown and the preview
		// buttons hidden, which makes the cancel-upload area visible.
		UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
			@Override
			public void action() {
				showProgress(true);
				setPreviewButtonsVisible(false);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick without data or a URI leaves the current state unchanged.
		if (requestCode == 101) {
			if (data != null) {
				Uri dataUri = data.getData();
				if (dataUri != null) {
					capturedBitmap = ImageUtils.getPicturesBitmap(this, dataUri);
					showCapturedPreview();
				}
			}
		}
	}

	@Override
	public void showStatusMessage(final String message) {
		UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
			@Override
			public void action() {
				// The screen is reset to the capture layout before leaving, so it is ready on
				// return; the message is passed to the editor as its content.
				showProgress(false);
				setPreviewButtonsVisible(true);

				switchPreviewControls(false);
				Log.e("XSTakePictureActivity", "onSuccess: " + message);
				// The entity comes from this activity's own launch intent, as stored by start.
				XSEditCompositionActivity.start(XSTakePictureActivity.this, message,isWork,(CompositionWorkDataEntity) getIntent().getParcelableExtra("EXTRA_Entity"));
			}
		});
	}

	@Override
	public void showStatusLoading() {
		// The work is done by an action object created for this activity and run on the main
		// thread.
		UIThreadUtil.ensureRunOnMainThread(TakePictureMainAction.create(this));
	}

	/**
	 * Static and given the activity explicitly; hides the spinner, shows the tip dialog only once
	 * it exists, and hides the cancel-upload area.
	 */
	static void showCorrectError(XSTakePictureActivity activity) {
		activity.showProgress(false);
		if (activity.tipDialog != null) {
			activity.tipDialog.show();
		}
		activity.setCancelSpotVisible(false);
	}

	static void showCropErrorToast() {
		ToastUtils.showCenterToast("剪裁出错，请重新拍照剪裁");
	}

	@Override
	public void hideStatus() {
		// A single shared action instance is run on the main thread.
		UIThreadUtil.ensureRunOnMainThread(TakePictureSingletonAction.getInstance());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the first touch-down starts focusing; moves and later taps are ignored while
		// focusing is set.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!focusing) {
				final float x = event.getX();
				final float y = event.getY();
				focusing = true;
				if (camera != null) {
					// Focus is skipped without a camera, but the reset is still scheduled, so the
					// flag is cleared either way.
					focusView.focusAt(camera, autoFocusCallback, x, y);
				}
				//3秒后重置对焦状态
				autoFocusRunnable = TakePictureRunnable.create(this);
				// The reset runs 3000 ms after the tap, unrelated to when focusing actually ends.
				handler.postDelayed(autoFocusRunnable, 3000);
			}
		}
		// The event is always passed on, whether or not it started a focus.
		return super.onTouchEvent(event);
	}

	/**
	 * Static and given the activity explicitly; clears the flag and the focus overlay together so
	 * the next tap can focus again.
	 */
	static void clearPendingFocus(XSTakePictureActivity activity) {
		activity.focusing = false;
		activity.focusView.setFoucuing(false);
		activity.focusView.resetFocus();
	}

	@Override
	public void onEventHandler(EventBusManager.MessageEvent event) {
		super.onEventHandler(event);
		// Only event type 80000100 is acted on here, by closing the screen; all others are left to
		// the base class.
		switch (event.eventType) {
			case 80000100:
				this.finish();
				break;
			default:
				break;
		}
	}
}
