/*
 * Builds a full-width action bar for one Item that shows whether the app is installed, downloaded,
 * downloading with a percentage, waiting, or failed, and starts a download when tapped. bind
 * stores the item and calls updateState. updateState checks installation first, then the APK file,
 * then looks for a matching Download in the shared download list and maps its state to a display
 * method. Progress and state changes from that Download come through ProgressListener, which posts
 * codes to DownloadHandler so the show methods run on the handler's thread. PackageAddedTask
 * notifications for the same item id switch the bar to the ready state through RefreshTask.
 */
package jato.barber.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import jato.barber.core.image.ImageLoader;
import jato.barber.core.download.ActivityLauncher;
import jato.barber.core.download.ContextInitializer;
import jato.barber.core.download.Download;
import jato.barber.core.download.DownloadListener;
import jato.barber.core.model.Item;
import jato.barber.core.files.ApkFiles;
import jato.barber.core.install.PackageAddedTask;
import jato.barber.core.install.PackageListener;
import jato.barber.text.StringConstants;
import jato.barber.util.AdUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class DownloadItemView extends LinearLayout implements View.OnClickListener, PackageListener, Bindable {
	private Context context;

	/*
	 * 按钮容器
	 */
	private LinearLayout actionRow;

	/*
	 * 文字item
	 */
	private TextView statusText;

	/*
	 * 进度item
	 */
	private TextView progressText;

	/*
	 * 图标Item
	 */
	private ImageView iconView;

	/*
	 * 分隔线
	 */
	private View divider;

	/*
	 * 通用布局参数
	 */
	private LayoutParams layoutParams;

	/*
	 * 应用信息类
	 */
	private Item appInfo;

	/*
	 * 通用填充距离
	 */
	public int padding = AdUtils.dpToPx(getContext(), 5);

	/**
	 * This same listener is attached to matched downloads in updateState and passed to
	 * startDownload on click, so both paths report to this view.
	 */
	DownloadListener listener = new ProgressListener(this);

	/*
	 * 处理下载进度
	 */
	Handler uiHandler = new DownloadHandler(this);

	public DownloadItemView(Context context) {
		super(context);
		this.context = context;

		// 监听安装和未安装信息
		PackageAddedTask.register(this);

		// 构建视图
		buildViews();
	}

	/**
	 * Used on attach. It can only switch to the ready state and otherwise leaves the current
	 * display as it is. It does nothing before an item is bound.
	 */
	private void refreshIfInstalled() {
		if (appInfo == null) {
			return;
		}

		// 安装了 显示打开
		if (AdUtils.isInstalled(context, appInfo.packageName)) {
			showReady();
		}
	}

	/**
	 * Also called by RefreshTask. It hides the icon and the progress text, so only the status text
	 * remains.
	 */
	final void showReady() {
		statusText.setText(StringConstants.text42);
		iconView.setVisibility(View.GONE);
		progressText.setVisibility(View.GONE);
	}

	/**
	 * Requires appInfo to be non-null, which bind checks before calling. Returns without changing
	 * the display when there is no APK file or no matching Download.
	 */
	private void updateState() {
		if (AdUtils.isInstalled(context, appInfo.packageName)) {
			// 安装了 显示打开
			showReady();
		} else {
			// 未安装 获取下载状态

			// 获取apk文件
			File apkFile = ApkFiles.getApkFile(appInfo);
			// A path that is a regular file ending in .apk counts as a finished download.
			// Otherwise the item is looked up among the shared downloads, matched by key.
			if (apkFile != null) {
				// 文件存在
				if (apkFile.isFile() && apkFile.getPath().endsWith(".apk")) {
					// 是下载完的apk
					showDownloaded();
				} else {
					// 文件为未下载完成
					List<Download> downloads = ContextInitializer
							.getInstance().getDownloads();
					Download download = null;
					// 循环下载集合 寻找当前文件对应的下载对象
					Iterator<Download> itr = downloads.iterator();
					while (itr.hasNext()) {
						Download d = itr.next();
						// Downloads are matched by key, not id, and the first match wins.
						if (d.getKey().equals(appInfo.key)) {
							// 找到对应的下载对象
							download = d;
							break;
						}
					}
					if (download != null) {
						// 监听下载对象
						download.addListener(listener);
						// States 0 and 2 show a percentage, 1 shows the waiting text, 3 and 5 show
						// the error text, and 4 shows the downloaded text. Any other state leaves
						// the display unchanged.
						switch (download.getState()) {
						case 0:
						case 2:
							// 正在下载
							int progress = (int) (download.getDownloaded() * 100L / download
									.getTotal());
							// getTotal() must be non-zero, or the long division throws
							// ArithmeticException. Multiplying by 100L keeps the product in long
							// range. A negative result shows 0 and a result above 100 shows 99,
							// while exactly 100 stays 100. For example, 512 of 2048 gives 25.
							if (progress < 0) {
								progress = 0;
							} else if (progress > 100) {
								progress = 99;
							}
							showProgress(progress);
							break;
						case 1:
							showWaiting();
							break;
						case 3:
						case 5:
							showError();
							break;
						case 4:
							showDownloaded();
							break;
						}
					} else {
						return;

					}
				}
			} else {
				// 没有下载过
				return;
			}

		}
	}

	private void showWaiting() {
		statusText.setText(AdUtils.decode(new byte[] {}));
		progressText.setVisibility(View.GONE);
		iconView.setVisibility(View.GONE);
	}
	
	/**
	 * Called from updateState and by DownloadHandler for code 515.
	 */
	final void showError() {
		statusText.setText(AdUtils.decode(new byte[] {}));
		iconView.setVisibility(View.GONE);
		progressText.setVisibility(View.GONE);
	}

	/**
	 * The layout is a 1-pixel divider line, then a padded container holding actionRow. actionRow
	 * has the pressed and enabled backgrounds, so the whole row acts as the button. It holds the
	 * icon, the status text and a progress text that starts hidden.
	 */
	public void buildViews() {
		// 父容器垂直排列
		setOrientation(VERTICAL);

		// 设置分割线
		divider = new View(context);
		layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, 1);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		divider.setBackgroundColor(0xffB9BCBD);
		addView(divider, layoutParams);

		// 父容器的子容器 垂直排列按钮容器
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundColor(0xffDEE2E5);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		linearLayout.setPadding(padding, padding, padding, padding);
		addView(linearLayout, layoutParams);

		// 水平排列的按钮容器
		actionRow = new LinearLayout(context);
		actionRow.setGravity(Gravity.CENTER_HORIZONTAL);
		actionRow.setOrientation(LinearLayout.HORIZONTAL);
		StateListDrawable drawable = new StateListDrawable();
		// Pressed comes before enabled for the same first-match reason as the button background in
		// AppItemView.
		drawable.addState(new int[] { android.R.attr.state_pressed },
		 ImageLoader.getDrawable(context, "0041.png"));
		 drawable.addState(new int[] { android.R.attr.state_enabled },
		 ImageLoader.getDrawable(context, "0040.png"));
		actionRow.setBackgroundDrawable(drawable);
		actionRow.setPadding(AdUtils.dpToPx(context, 5), AdUtils.dpToPx(context,
				10), AdUtils.dpToPx(context, 5), AdUtils.dpToPx(context, 10));
		layoutParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.weight = 1f;
		layoutParams.gravity = Gravity.CENTER;
		linearLayout.addView(actionRow, layoutParams);

		// 控制icon状态
		iconView = new ImageView(context);
		iconView.setScaleType(ScaleType.FIT_CENTER);
		 
		Drawable source = ImageLoader.toDrawable( context , ImageLoader.getBitmap(context, "0043.png"));
		iconView.setBackgroundDrawable(source);
		iconView.setId(1);
		layoutParams = new LayoutParams(AdUtils.dpToPx(context, 18),
				AdUtils.dpToPx(context, 20));
		layoutParams.gravity = Gravity.CENTER;
		actionRow.addView(iconView, layoutParams);

		// 绘制文字状态
		statusText = new TextView(context);
		// This is the first status text, shown until bind or a download update replaces it.
		statusText.setText(StringConstants.text48);
		statusText.setTextColor(Color.WHITE);
		statusText.setTextSize(20);
		statusText.setSingleLine(true);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.rightMargin = AdUtils.dpToPx(context, 5);
		layoutParams.leftMargin = AdUtils.dpToPx(context, 5);
		actionRow.addView(statusText, layoutParams);

		// 进度状态
		progressText = new TextView(context);
		progressText.setTextColor(Color.WHITE);
		progressText.setTextSize(20);
		progressText.setSingleLine(true);
		progressText.setVisibility(View.GONE);
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		actionRow.addView(progressText, layoutParams);

	}

	/**
	 * Shows the status text followed by the percentage, so 25 is shown as 25%. updateState and
	 * ProgressListener clamp the value before it gets here.
	 */
	public void showProgress(int progress) {
		statusText.setText(StringConstants.text47);
		progressText.setVisibility(View.VISIBLE);
		progressText.setText(String.valueOf(progress) + "%");
		iconView.setVisibility(View.GONE);
	}

	@Override
	public void onStatusChange(Item appInfo) {
		// Ignores notifications for other items and any that arrive before bind. Items are
		// compared by id here, while the download lookup uses key. Posting makes showReady run on
		// the handler's Looper thread, whichever thread calls this.
		if (appInfo == null || this.appInfo == null || appInfo.id != this.appInfo.id) {
			return;
		}
		uiHandler.post(new RefreshTask(this));
	}

	@Override
	public void bind(Item appInfo) {
		this.appInfo = appInfo;
		if (this.appInfo != null) {
			// The click listener is set only once an item is bound, so a bar with no item ignores
			// taps.
			actionRow.setOnClickListener(this);
			updateState();
		}
	}

	public void showDownloaded() {
		statusText.setText(StringConstants.text43);
		iconView.setVisibility(View.GONE);
		progressText.setVisibility(View.GONE);
	}

	@Override
	public void onAttach() {
		refreshIfInstalled();
	}

	@Override
	public void onDetach() {
	}

	@Override
	public void onClick(View v) {
		// Progress and state changes for this download come back through listener.
		ActivityLauncher.startDownload(context, this.appInfo, listener);
	}

}
