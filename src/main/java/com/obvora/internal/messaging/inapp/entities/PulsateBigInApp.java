/*
 * Builds a full-screen popup card for an in-app notification from its list of front items and
 * reports show, click and dismiss events to an optional listener. make() inflates the layout and
 * opens the popup, still invisible, at the bottom of the root view. It then fills the card with
 * one view per front item, sorted by position, and installs the close handlers; showInApp() must
 * follow to reveal the card with a fade and scale. While items are added, the card builds an
 * accessibility description on the notification object. Every closing path clears the popup's
 * dismiss listener before dismissing, so that listener adds no second report.
 */
package com.obvora.internal.messaging.inapp.entities;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.text.Html;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvora.R;
import com.obvora.databinding.BigInAppItemAdminHeaderBinding;
import com.obvora.databinding.BigInAppItemHeadlineBinding;
import com.obvora.databinding.BigInAppItemImageBinding;
import com.obvora.databinding.BigInAppItemTextBinding;
import com.obvora.databinding.BigInAppMessageWhiteBinding;
import com.obvora.internal.Pulsate;
import com.obvora.internal.common.PulsateConstants;
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateFrontAdmin;
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateFrontAttr;
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateFrontAttrEvents;
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateInAppFront;
import com.obvora.internal.data.network.dto.response.session.inappnotification.PulsateInAppNotification;
import com.obvora.internal.debug.PulsateDebugLogger;
import com.obvora.internal.debug.PulsateLogTag;
import com.obvora.internal.messaging.inapp.entities.builder.PulsateInAppBuilder;
import com.obvora.internal.util.view.PulsateOnSingleClickListener;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PulsateBigInApp implements IPulsateInApp {
	private final PulsateInAppNotification mInAppNotification;
	private final Application mApplication;
	private final BigInAppMessageWhiteBinding mBinding;
	private final PopupWindow mPopupWindow;
	private final PulsateInAppBuilder.IPulsateInAppListener mListener;
	private final LayoutInflater mLayoutInflater;
	/**
	 * Set to true when the close animation starts and never reset, so a swapActivity during or
	 * after that animation reports an event-action dismissal instead of an activity swap.
	 */
	private boolean mClosing = false;

	private PulsateBigInApp(PulsateInAppNotification inAppNotification, Application application, BigInAppMessageWhiteBinding binding, PopupWindow popupWindow, PulsateInAppBuilder.IPulsateInAppListener listener) {
		mInAppNotification = inAppNotification;
		mApplication = application;
		mBinding = binding;
		mPopupWindow = popupWindow;
		mListener = listener;

		// Item layouts are inflated with the card's own context (from the root view), not with the
		// Application.
		mLayoutInflater = LayoutInflater.from(mBinding.getRoot().getContext());
	}

	/**
	 * Returns null when the notification has no front list, so callers must check for null.
	 * Otherwise the popup is already on screen, invisible, when this returns.
	 */
	public static PulsateBigInApp make(PulsateInAppNotification inAppNotification, Application application, ViewGroup rootView, PulsateInAppBuilder.IPulsateInAppListener listener) {
		if (inAppNotification.front == null) {
			return null;
		}

		PulsateBigInApp pulsateBigInApp = inflateBigInApp(inAppNotification, application, rootView, listener);
		// createFrontView posts its work, so the items are added after the popup has laid out,
		// while setDismissListeners takes effect at once.
		pulsateBigInApp.createFrontView();

		pulsateBigInApp.setDismissListeners();

		return pulsateBigInApp;
	}

	private static PulsateBigInApp inflateBigInApp(PulsateInAppNotification inAppNotification, Application application, ViewGroup rootView, PulsateInAppBuilder.IPulsateInAppListener listener) {
		Context context = rootView.getContext();
		BigInAppMessageWhiteBinding binding = BigInAppMessageWhiteBinding.inflate(LayoutInflater.from(context));
		// Stays invisible until animateInApp, which only runs from showInApp.
		binding.getRoot().setVisibility(View.INVISIBLE);

		PopupWindow popupWindow = createPopupWindow(rootView, binding);
		// Showing the popup before any items exist lets the card get a width, which the image case
		// reads when it scales.
		popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

		return new PulsateBigInApp(inAppNotification, application, binding, popupWindow, listener);
	}

	private static PopupWindow createPopupWindow(ViewGroup rootView, BigInAppMessageWhiteBinding binding) {
		Display display = rootView.getDisplay();

		Point point = new Point();
		display.getSize(point);

		// The window takes the display width and the display height minus 10 pixels, and the true
		// argument makes it focusable. For example, a 1080x2340 display gives a 1080x2330 popup.
		return new PopupWindow(binding.getRoot(), point.x, point.y - 10, true);
	}

	private void createFrontView() {
		// Sorts the notification's own list in place, comparing positions truncated to ints, so
		// positions 2.7 and 2.2 tie. Because Collections.sort is stable, tied items keep their
		// received order.
		Collections.sort(mInAppNotification.front, (inAppFrontA, inAppFrontB) -> Double.compare(inAppFrontA.position.intValue(), inAppFrontB.position.intValue()));

		// Posted so the items are added after the popup's first layout, when cardView.getWidth()
		// is no longer zero.
		mBinding.getRoot().post(() -> {
			// Resets the description on each build; each added item then appends its own sentence.
			mInAppNotification.contentDescription = mApplication.getString(R.string.big_in_app_content_desc_0) + ".";

			for (int i = 0; i < mInAppNotification.front.size(); i++) {
				addViewToCard(mInAppNotification.front.get(i));
			}

			mBinding.cardView.setContentDescription(mInAppNotification.contentDescription);

			mBinding.cardView.requestLayout();
		});
	}

	/**
	 * Adds one front item. The admin header goes into contentAdminHeader, image, text and headline
	 * items are appended to scrollViewChild in sorted order, and call_to_action reveals fixed
	 * buttons. A type not matched here adds nothing, and each case skips an item with empty attrs.
	 */
	private void addViewToCard(PulsateInAppFront inAppFront) {
		PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "addViewToCard() " + inAppFront.type);

		LinearLayout cardChildContainer = mBinding.scrollViewChild;

		switch (inAppFront.type) {
			case "admin_header_with_message": {
				if (inAppFront.attrs.isEmpty()) {
					break;
				}

				// Only the first attr is used for header, image, text and headline items.
				PulsateFrontAttr frontAttr = inAppFront.attrs.get(0);
				PulsateFrontAdmin admin = frontAttr.admin;

				String avatarUrl = admin.avatarUrl;
				String name = admin.name;
				String jobTitle = admin.getJobTitle();
				String message = frontAttr.message;

				BigInAppItemAdminHeaderBinding adminHeaderBinding = BigInAppItemAdminHeaderBinding.inflate(mLayoutInflater, mBinding.contentAdminHeader, true);
				// Set avatar image
				Glide.with(mApplication)
						.load(avatarUrl)
						.apply(RequestOptions.circleCropTransform())
						.into(adminHeaderBinding.imageAvatar);
				String nameString;
				String jobTitleString;

				// With a job title the header reads "name, title", and the title is wrapped in a
				// font tag coloured from resources. Without one it reads just the name.
				if (jobTitle.isEmpty()) {
					jobTitleString = "";
					nameString = name;
				} else {
					jobTitleString = "<font color='" + ContextCompat.getColor(mApplication, R.color.pulsate_card_admin_title_text_color)
									+ "'>" + jobTitle + "</font>";
					nameString = name + ", ";
				}
				adminHeaderBinding.textAdminTitle.setTextColor(ContextCompat.getColor(mApplication, R.color.pulsate_card_admin_name_text_color));
				adminHeaderBinding.textAdminTitle.setText(Html.fromHtml(nameString + jobTitleString));
				adminHeaderBinding.textMessage.setText(message);

				// The header adds two sentences: one naming the admin and title, and one with the
				// admin's name and message.
				mInAppNotification.contentDescription += " " + mApplication.getString(R.string.big_in_app_content_desc_1)
								+ " " + name + " " + jobTitle + ". "
								+ mApplication.getString(R.string.big_in_app_content_desc_2)
								+" " + name + " " + message + ".";
				break;
			}
			case "image": {
				if (inAppFront.attrs.isEmpty()) {
					break;
				}

				PulsateFrontAttr frontAttr = inAppFront.attrs.get(0);
				String imageUrl = frontAttr.imageUrl;

				BigInAppItemImageBinding imageBinding = BigInAppItemImageBinding.inflate(mLayoutInflater, cardChildContainer, true);
				imageBinding.getRoot().setVisibility(View.VISIBLE);

				// Image items add nothing to the content description.
				final float originalHeight = frontAttr.height;

				// Scale the image to the card width, keeping its aspect ratio
				float scaleFactor = (float) mBinding.cardView.getWidth() / frontAttr.width;

				// The image, progress and background views get the scaled size as their minimum.
				// For example, with a 1000 px card and an attr of 500x300, the factor is 2.0, the
				// minimum size is 1000x600, and Glide loads the image at 1000x600 with a centre
				// crop.
				imageBinding.itemImage.setMinimumWidth(mBinding.cardView.getWidth());
				imageBinding.itemImageProgress.setMinimumWidth(mBinding.cardView.getWidth());
				imageBinding.itemImageBackground.setMinimumWidth(mBinding.cardView.getWidth());

				imageBinding.itemImage.setMinimumHeight((int) (originalHeight * scaleFactor));
				imageBinding.itemImageProgress.setMinimumHeight((int) (originalHeight * scaleFactor));
				imageBinding.itemImageBackground.setMinimumHeight((int) (originalHeight * scaleFactor));

				Glide.with(imageBinding.itemImage.getContext())
					.load(imageUrl)
					.apply(RequestOptions.centerCropTransform())
					.apply(RequestOptions.overrideOf(mBinding.cardView.getWidth(), (int) (originalHeight * scaleFactor)))
					.into(imageBinding.itemImage);
				break;
			}
			case "text": {
				if (inAppFront.attrs.isEmpty()) {
					break;
				}

				// Text and headline items differ only in layout and description label; each
				// appends one sentence ending with the text.
				String text = inAppFront.attrs.get(0).text;
				BigInAppItemTextBinding textBinding = BigInAppItemTextBinding.inflate(mLayoutInflater, cardChildContainer, true);
				textBinding.getRoot().setVisibility(View.VISIBLE);
				textBinding.itemText.setText(text);
				mInAppNotification.contentDescription += " " + mApplication.getString(R.string.big_in_app_content_desc_4)
								+ ". " + text + ".";
				break;
			}
			case "headline": {
				if (inAppFront.attrs.isEmpty()) {
					break;
				}

				String text = inAppFront.attrs.get(0).text;
				BigInAppItemHeadlineBinding headlineBinding = BigInAppItemHeadlineBinding.inflate(mLayoutInflater, cardChildContainer, true);
				headlineBinding.getRoot().setVisibility(View.VISIBLE);
				headlineBinding.itemTextHeader.setText(text);
				mInAppNotification.contentDescription += " " + mApplication.getString(R.string.big_in_app_content_desc_3)
								+ ". " + text + ".";
				break;
			}

			case "call_to_action": {
				if (inAppFront.attrs.isEmpty()) {
					break;
				}

				final List<PulsateFrontAttr> attrs = inAppFront.attrs;
				// With exactly one attr only the middle button is shown, reporting CLICK_ONE. With
				// two or more attrs, the first two fill the left and right buttons and any further
				// attrs are ignored.
				if (attrs.size() == 1) {
					final PulsateFrontAttr attrs0 = attrs.get(0);

					Button buttonInappMid = mBinding.buttonInappMid;
					buttonInappMid.setVisibility(View.VISIBLE);
					buttonInappMid.setText(attrs0.label);
					buttonInappMid.setOnClickListener(new PulsateOnSingleClickListener() {
						@Override
						public void onSingleClick(View view, String messageId) {
							handleClick(attrs0, PulsateInAppBuilder.IPulsateInAppListener.PulsateClickType.PULSATE_IN_APP_CLICK_ONE);
						}
					});

					mInAppNotification.contentDescription += " " + mApplication.getString(R.string.big_in_app_content_desc_5)
									+ ". " + attrs0.label + ".";
				} else {
					// The order is swapped: the second attr goes on the left button and reports
					// CLICK_ONE, and the first attr goes on the right and reports CLICK_TWO.
					final PulsateFrontAttr attrs0 = attrs.get(1);
					Button buttonInappLeft = mBinding.buttonInappLeft;
					buttonInappLeft.setVisibility(View.VISIBLE);
					buttonInappLeft.setText(attrs0.label);
					buttonInappLeft.setOnClickListener(new PulsateOnSingleClickListener() {
						@Override
						public void onSingleClick(View view, String messageId) {
							handleClick(attrs0, PulsateInAppBuilder.IPulsateInAppListener.PulsateClickType.PULSATE_IN_APP_CLICK_ONE);
						}
					});

					final PulsateFrontAttr attrs1 = attrs.get(0);
					Button buttonInappRight = mBinding.buttonInappRight;
					buttonInappRight.setVisibility(View.VISIBLE);
					buttonInappRight.setText(attrs1.label);
					buttonInappRight.setOnClickListener(new PulsateOnSingleClickListener() {
						@Override
						public void onSingleClick(View view, String messageId) {
							handleClick(attrs1, PulsateInAppBuilder.IPulsateInAppListener.PulsateClickType.PULSATE_IN_APP_CLICK_TWO);
						}
					});

					// The description names the left label first, joined to the right label by a
					// separate resource string.
					mInAppNotification.contentDescription += " " + mApplication.getString(R.string.big_in_app_content_desc_5)
							+ ". " + attrs0.label + " " + mApplication.getString(R.string.big_in_app_content_desc_7)
							+ " " + attrs1.label + ".";
				}

				break;
			}
		}
	}

	private void setDismissListeners() {
		PulsateDebugLogger.showLog(PulsateDebugLogger.LOG_IN_APP_MANAGER, PulsateLogTag.PULSATE_IN_APP_MANAGER, "setShowDismissListeners()");

		// Any dismissal that reaches this listener is reported as an event action through
		// dismissInApp. Paths that clear the listener first report for themselves.
		mPopupWindow.setOnDismissListener(() -> {
			dismissInApp(PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_ACTION);
		});

		mBinding.imageClose.setOnClickListener(new PulsateOnSingleClickListener() {
			@Override
			public void onSingleClick(View v, String messageId) {
				// The close button does not dismiss at once; it starts the 350 ms exit animation,
				// which dismisses when its timer fires.
				animateOutApp();
			}
		});
	}

	private void animateInApp() {
		// Starts from transparent and zero scale so the card grows and fades in together, with
		// both animations lasting 350 ms.
		mBinding.getRoot().setAlpha(0);
		mBinding.mainLayout.setScaleX(0);
		mBinding.mainLayout.setScaleY(0);

		mBinding.getRoot().setVisibility(View.VISIBLE);

		int duration = 350;

		mBinding.getRoot().animate()
				.alpha(1f)
				.setDuration(duration)
				.start();

		mBinding.mainLayout.animate()
				.scaleX(1f)
				.scaleY(1f)
				.setDuration(duration)
				.start();
	}

	private void animateOutApp() {
		// Set before the timer starts, so an activity swap inside the 350 ms window still counts
		// as the user's close.
		mClosing = true;
		mBinding.getRoot().setAlpha(1);
		mBinding.mainLayout.setScaleX(1);
		mBinding.mainLayout.setScaleY(1);

		mBinding.getRoot().setVisibility(View.VISIBLE);

		mBinding.getRoot().animate()
				.alpha(0f)
				.setDuration(350)
				.start();

		mBinding.mainLayout.animate()
				.scaleX(0f)
				.scaleY(0f)
				.setDuration(350)
				.start();

		// Waits out the 350 ms exit animation, then dismisses on the main thread, where the popup
		// must be touched, if it is still showing.
		Completable.timer(350, TimeUnit.MILLISECONDS)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new CompletableObserver() {
					// The disposable is not kept, so the timer always runs to the end; the
					// isShowing check below covers a popup that is already gone.
					@Override
					public void onSubscribe(Disposable d) {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {
						// A swap during the animation has already dismissed the popup and reported
						// it, so this check stops a second onDismiss.
						if (mPopupWindow.isShowing()) {
							dismissInApp(PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_ACTION);
						}
					}
				});
	}

	/**
	 * Collects each click-event value, or an empty list when inAppEvents is null, and hands it
	 * with the attr's destination to handleCallToAction. It then closes the popup and reports
	 * onClick rather than onDismiss.
	 */
	private void handleClick(PulsateFrontAttr attr, PulsateInAppBuilder.IPulsateInAppListener.PulsateClickType pulsateClickType) {
		final List<String> inAppNotificationClickEvents = new ArrayList<>();

		if (attr.inAppEvents != null) {
			for (PulsateFrontAttrEvents events : attr.inAppEvents) {
				inAppNotificationClickEvents.add(events.value);
			}
		}

		Pulsate.mPulsateDaggerComponent.utils().handleCallToAction(PulsateConstants.CTAOrigin.IN_APP_NOTIFICATION, mInAppNotification.campaignGuid, "0", attr.destination, attr.destinationType, inAppNotificationClickEvents);

		if (mPopupWindow != null) {
			// Cleared first so the dismiss below does not also report an event-action dismissal.
			mPopupWindow.setOnDismissListener(null);
			mPopupWindow.dismiss();
		}

		if (mListener != null) {
			mListener.onClick(mInAppNotification, pulsateClickType);
		}
	}

	private void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager =
						(InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

		// Does nothing when no view has focus or the focused view has no window token, since
		// hideSoftInputFromWindow needs that token.
		if (activity.getCurrentFocus() == null)
			return;
		if (activity.getCurrentFocus().getWindowToken() == null)
			return;

		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	public void showInApp(Activity activity) {

		//hideSoftKeyboard  requires activity.getCurrentFocus() and getWindowToken() to grab the inputMethodManager
		//This is posted so that the popup can fully load
		mBinding.cardView.post(() -> {
			hideSoftKeyboard(activity);

			// onShow fires right after the animation starts, not when it ends.
			animateInApp();

			if (mListener != null) {
				mListener.onShow(mInAppNotification);
			}
		});
	}

	@Override
	public void swapActivity() {
		if (mPopupWindow != null) {
			// The listener is cleared so the popup's dismiss does not report a second dismissal
			// on top of the one reported below.
			mPopupWindow.setOnDismissListener(null);
			mPopupWindow.dismiss();
		}

		if (mListener != null) {
			// A swap during the close animation reports the close, so the message is not shown again.
			mListener.onDismiss(mInAppNotification, mClosing
					? PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_ACTION
					: PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType.PULSATE_IN_APP_DISMISS_EVENT_ACTIVITY_SWAP);
		}
	}

	@Override
	public void dismissInApp(PulsateInAppBuilder.IPulsateInAppListener.PulsateDismissType dismissType) {
		// Reports first, then clears the listener before dismissing, so the popup's own dismiss
		// callback does not call this method again.
		if (mListener != null) {
			mListener.onDismiss(mInAppNotification, dismissType);
		}

		mPopupWindow.setOnDismissListener(null);
		mPopupWindow.dismiss();
	}
}
