/*
 * Singleton that other code calls to drive the screens. It shows toasts and a waiting dialog, and
 * it forwards order, fee, coupon and mobile-change events to the activity that should react.
 * Forwarding posts a Runnable to the target activity's Handler, found through that activity's
 * static getInstance(), so the activity method runs on that Handler's thread rather than the
 * caller's. curActivityName starts as SPLASH and changes only through setCurActivityName. It
 * decides where coupon results and recovery events go, and it drops distance updates outside the
 * order screen. The toast and dialog are static fields shared by every call.
 */
package net.dorlevik.etrip.service;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.List;

import net.dorlevik.etrip.CustomAppllication;
import net.dorlevik.etrip.activity.ChangeMobileActivity;
import net.dorlevik.etrip.activity.CouponActivity;
import net.dorlevik.etrip.activity.HistoryOrderActivity;
import net.dorlevik.etrip.activity.HomepageActivity;
import net.dorlevik.etrip.activity.OrderActivity;
import net.dorlevik.etrip.activity.OrderCancalActivity;
import net.dorlevik.etrip.common.ActName;
import net.dorlevik.etrip.view.WaitingDialog;
import net.dorlevik.etrip.vo.CarInfo;
import net.dorlevik.etrip.vo.CouponInfo;
import net.dorlevik.etrip.vo.DispatchInfo;
import net.dorlevik.etrip.vo.FeeInfo;

public class UiManager {

	/**
	 * Created lazily by getInstance and never replaced afterwards, so every caller shares one
	 * curActivityName.
	 */
	private static UiManager instance;
	/**
	 * One Toast shared by both toast methods. Reusing it makes a new message replace the text of
	 * the current toast instead of queuing another one.
	 */
	private static Toast toast;
	/**
	 * Most recently created waiting dialog; showProgress cancels it before overwriting the field.
	 */
	private static WaitingDialog progressDialog;
	/**
	 * Last screen name reported through setCurActivityName; it is read before posting by the
	 * routing methods below.
	 */
	private ActName curActivityName;

	private UiManager() {
		curActivityName = ActName.SPLASH;
	}

	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static UiManager getInstance() {
		if (instance == null) {
			instance = new UiManager();
		}

		return instance;
	}

	// 提示信息
	public void showShortToast(String text) {
		// The first call builds the Toast with the application context, so it is not tied to any
		// activity; later calls reuse it.
		if (toast == null) {
			toast = Toast.makeText(CustomAppllication.getInstance(), text,
					Toast.LENGTH_SHORT);
			toast.show();
		} else {
			toast.setText(text);
			// The duration must be set again because showLongToast may have left the shared toast
			// at LENGTH_LONG.
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.show();
		}

	}

	public void showLongToast(String text) {
		if (toast == null) {
			toast = Toast.makeText(CustomAppllication.getInstance(), text,
					Toast.LENGTH_LONG);
			toast.show();
		} else {
			// Resets the shared toast to LENGTH_LONG, since showShortToast may have switched it to
			// short.
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();
		}
	}

	/**
	 * A null ctx does nothing and leaves any earlier dialog as it is; an empty or null msg keeps
	 * the dialog's own default message.
	 */
	public void showProgress(Context ctx, String msg) {
		if (ctx != null) {
			// The previous dialog is cancelled first because the field is about to be overwritten,
			// after which this class could no longer cancel it.
			cancelProgress();

			progressDialog = new WaitingDialog(ctx);

			if (!TextUtils.isEmpty(msg)) {
				progressDialog.setMessage(msg);
			}

			// Touches outside the dialog do not dismiss it, so it normally ends through
			// cancelProgress or the next showProgress call.
			progressDialog.setCanceledOnTouchOutside(false);
			if (!progressDialog.isShowing()) {
				// Showing a dialog can throw when the context's window is no longer usable, for
				// example after its activity has finished. The exception is printed and the call
				// returns normally.
				try {
					progressDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The field is not cleared after cancel, so repeated calls cancel the same dialog again, and
	 * any exception is only printed.
	 */
	public void cancelProgress() {
		if (progressDialog != null) {
			try {
				progressDialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void showVCode(String vCode) {
	}

	public void forcedUpgrade(String downloadUrl) {
	}

	public void needUpgrade(String downloadUrl) {
	}

	public void aboutNeedUpgrade(String downloadUrl) {
	}

	public void SplashALoading() {
	}

	public void finishChangeMobileA() {
		// The Runnable runs on the activity Handler's thread. It looks the activity up again at
		// run time, so it acts on whatever instance is current then, not the one at post time.
		ChangeMobileActivity.getInstance().getHandler()
				.post(new Runnable() {

					@Override
					public void run() {
						ChangeMobileActivity.getInstance()
								.finishChangeMobileA();
					}
				});
	}

	public void loginAToHomepageA() {
	}

	public void splashAToLoginA() {
	}

	public void splashAToHomepageA() {
	}

	public void updateTipInfo() {
	}

	public void orderCanceledUpdate() {
		OrderActivity.getInstance().getHandler()
				.post(new Runnable() {

					@Override
					public void run() {
						OrderActivity.getInstance().orderCanceledUpdate();
					}
				});
	}

	public void findingCarsUpdate() {
		HomepageActivity.getInstance().getHandler()
				.post(new Runnable() {

					@Override
					public void run() {
						HomepageActivity.getInstance().findingCarsUpdate();
					}
				});
	}

	public void recoveryFindingCarsUpdate() {
		HomepageActivity.getInstance().getHandler()
				.post(new Runnable() {

					@Override
					public void run() {
						HomepageActivity.getInstance()
								.recoveryFindingCars();
					}
				});
	}

	public void forOrderNo() {
		HomepageActivity.getInstance().getHandler()
				.post(new Runnable() {

					@Override
					public void run() {
						HomepageActivity.getInstance().forOrderNo();
					}
				});
	}

	public void dispatchedUpdate() {
		HomepageActivity.getInstance().getHandler()
				.post(new Runnable() {

					@Override
					public void run() {
						// A dispatched event makes the homepage move on through HomepageAToOrderA;
						// it does not call an update method of the same name.
						HomepageActivity.getInstance().HomepageAToOrderA();
					}
				});
	}

	public void recoverydispatchedUpdate() {
		// Recovery events go to the history screen when it was the last reported screen, and to
		// the homepage for every other value, including SPLASH and ORDER.
		if (UiManager.getInstance().getCurActivityName() == ActName.HISTORYORDER) {
			HistoryOrderActivity.getInstance().getHandler()
					.post(new Runnable() {

						@Override
						public void run() {
							HistoryOrderActivity.getInstance()
									.recoverydispatched();
						}
					});

		} else {
			HomepageActivity.getInstance().getHandler()
					.post(new Runnable() {

						@Override
						public void run() {
							HomepageActivity.getInstance()
									.recoverydispatched();
						}
					});
		}
	}

	public void customerGotonUpdate() {
		OrderActivity.getInstance().getHandler()
				.post(new Runnable() {

					@Override
					public void run() {
						OrderActivity.getInstance().passengersGetOn();
					}
				});
	}

	public void recoveryCustomerGotonUpdate() {
		if (UiManager.getInstance().getCurActivityName() == ActName.HISTORYORDER) {
			HistoryOrderActivity.getInstance().getHandler()
					.post(new Runnable() {

						@Override
						public void run() {
							HistoryOrderActivity.getInstance()
									.recoveryCustomerGoton();
						}
					});

		} else {
			HomepageActivity.getInstance().getHandler()
					.post(new Runnable() {

						@Override
						public void run() {
							HomepageActivity.getInstance()
									.recoveryCustomerGoton();
						}
					});
		}
	}

	public void toGotonUpdate() {
		HomepageActivity.getInstance().getHandler()
				.post(new Runnable() {

					@Override
					public void run() {
						HomepageActivity.getInstance().toGotonUpdate();
					}
				});
	}

	/**
	 * feeInfo is final so the anonymous Runnable can capture it; needPay receives the reference
	 * passed here.
	 */
	public void payingUpdate(final FeeInfo feeInfo) {
		OrderActivity.getInstance().getHandler()
				.post(new Runnable() {

					@Override
					public void run() {
						OrderActivity.getInstance().needPay(feeInfo);
					}
				});
	}

	public void toPayingUpdate() {
		HomepageActivity.getInstance().getHandler()
				.post(new Runnable() {

					@Override
					public void run() {
						HomepageActivity.getInstance().toPayingUpdate();
					}
				});
	}

	public void recoveryPayingUpdate() {
		if (UiManager.getInstance().getCurActivityName() == ActName.HISTORYORDER) {
			HistoryOrderActivity.getInstance().getHandler()
					.post(new Runnable() {

						@Override
						public void run() {
							HistoryOrderActivity.getInstance()
									.recoveryPayingUpdate();
						}
					});

		} else {
			HomepageActivity.getInstance().getHandler()
					.post(new Runnable() {

						@Override
						public void run() {
							HomepageActivity.getInstance()
									.recoveryPayingUpdate();
						}
					});
		}
	}

	public void toFinishUpdate() {
		HomepageActivity.getInstance().getHandler()
				.post(new Runnable() {

					@Override
					public void run() {
						HomepageActivity.getInstance().toOrderFinish();
					}
				});
	}

	public void finishUpdate() {
		OrderActivity.getInstance().getHandler()
				.post(new Runnable() {

					@Override
					public void run() {
						OrderActivity.getInstance().orderFinish();
					}
				});
	}

	public void cancelOrderSuccessO() {
		OrderCancalActivity.getInstance().getHandler()
				.post(new Runnable() {

					@Override
					public void run() {
						OrderCancalActivity.getInstance()
								.cancelOrderSuccess();
					}
				});
	}

	public void cancelOrderSuccessH() {
		HomepageActivity.getInstance().getHandler()
				.post(new Runnable() {

					@Override
					public void run() {
						HomepageActivity.getInstance().cancelOrderSuccess();
					}
				});
	}

	public void loadNearEmpty(final List<CarInfo> carinfos) {
	}

	/**
	 * The named DispatchInfoUpdate Runnable holds the argument in a field, which has the same
	 * effect as the final captures used elsewhere.
	 */
	public void dispatchInfoUpdate(final DispatchInfo myDispatchInfo) {
		HomepageActivity.getInstance().getHandler()
				.post(new DispatchInfoUpdate(myDispatchInfo));
	}

	public void feeInfoUpdate(final FeeInfo feeInfo) {
		OrderActivity.getInstance().getHandler()
				.post(new FeeInfoUpdate(feeInfo));
	}

	public void evaluateSuccess() {
		OrderActivity.getInstance().getHandler()
				.post(new Runnable() {

					@Override
					public void run() {
						OrderActivity.getInstance().evaluateSuccess();
					}
				});
	}

	public void stopTimeCount() {
	}

	public void stopTimeCountCM() {
		ChangeMobileActivity.getInstance().getHandler()
				.post(new Runnable() {

					@Override
					public void run() {
						ChangeMobileActivity.getInstance().stopTimeCount();
					}
				});

	}

	public void finishPIAct() {
	}

	/**
	 * Runnable that hands the DispatchInfo given at construction to the homepage when the Handler
	 * runs it.
	 */
	class DispatchInfoUpdate implements Runnable {
		private DispatchInfo myDispatchInfo;

		public DispatchInfoUpdate(DispatchInfo myDispatchInfo) {
			this.myDispatchInfo = myDispatchInfo;
		}

		@Override
		public void run() {
			HomepageActivity.getInstance().dispatchInfoUpdate(
					myDispatchInfo);
		}
	}

	public void distanceInfoUpdate(CarInfo carInfo) {
		// Distance updates are dropped unless ORDER was the last reported screen. Nothing is
		// queued for later, so the next update brings the new value.
		if (curActivityName == ActName.ORDER) {
			OrderActivity.getInstance().getHandler()
					.post(new DistanceInfoUpdate(carInfo));
		}
	}

	class DistanceInfoUpdate implements Runnable {
		private CarInfo carInfo;

		public DistanceInfoUpdate(CarInfo carInfo) {
			this.carInfo = carInfo;
		}

		@Override
		public void run() {
			OrderActivity.getInstance().distanceInfoUpdate(carInfo);
		}
	}

	/**
	 * Runnable that carries a FeeInfo from feeInfoUpdate to the order screen's feeInfoUpdate.
	 */
	class FeeInfoUpdate implements Runnable {
		private FeeInfo feeInfo;

		public FeeInfoUpdate(FeeInfo feeInfo) {
			this.feeInfo = feeInfo;
		}

		@Override
		public void run() {
			OrderActivity.getInstance().feeInfoUpdate(feeInfo);
		}
	}

	public void setHomeCompanyInfo() {
	}

	public void getCouponsSuccess(final List<CouponInfo> coupons) {
		// Coupon lists go to the coupon screen or the order screen depending on the last reported
		// screen; for any other screen name the list is discarded.
		if (curActivityName == ActName.COUPON) {
			CouponActivity.getInstance().getHandler()
					.post(new Runnable() {

						@Override
						public void run() {
							CouponActivity.getInstance().getCouponsSuccess(
									coupons);

						}
					});
		} else if (curActivityName == ActName.ORDER) {
			OrderActivity.getInstance().getHandler()
					.post(new Runnable() {

						@Override
						public void run() {
							OrderActivity.getInstance().getCouponsSuccess(
									coupons);
						}
					});
		}
	}

	/**
	 * Unlike getCouponsSuccess, a failure always goes to CouponActivity, whatever the current
	 * screen name is.
	 */
	public void getCouponsFail() {
		CouponActivity.getInstance().getHandler()
				.post(new Runnable() {

					@Override
					public void run() {
						CouponActivity.getInstance().getCouponsFail();

					}
				});
	}

	/**
	 * Runnable that delivers a code string to ChangeMobileActivity.setCode; showCode posts one per
	 * call.
	 */
	class ShowCode implements Runnable {

		private String code;

		public ShowCode(String code) {
			this.code = code;
		}

		@Override
		public void run() {
			ChangeMobileActivity.getInstance().setCode(code);
		}
	}

	public void showCode(String code) {
		ChangeMobileActivity.getInstance().getHandler()
				.post(new ShowCode(code));
	}

	public ActName getCurActivityName() {
		return curActivityName;
	}

	/**
	 * The routing methods read this value when they are called, before posting, so a later change
	 * does not redirect an update that is already queued.
	 */
	public void setCurActivityName(ActName curActivityName) {
		this.curActivityName = curActivityName;
	}

}
