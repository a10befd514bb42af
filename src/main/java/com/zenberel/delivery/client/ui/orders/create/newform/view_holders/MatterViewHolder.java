/*
 * Binds the order details section: what is being sent, its declared insurance value, dimensions,
 * the user phone and a promo code, plus a row of tappable suggestions for what is being sent. The
 * constructor finds every view once and wires the logger callbacks, the phone mask and the promo
 * code handlers. bindData later copies a MatterViewModel into those views and stores it, because
 * the promo code watcher and button handler need its id. Promo code edits and button taps go to
 * the base class's listener with that id and an OrderFormField, and currentState decides whether
 * the button applies or removes the code. Errors are redrawn from a field-to-message map on every
 * bind and on updateViewHolderErrors.
 */
package com.zenberel.delivery.client.ui.orders.create.newform.view_holders;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.ui.alerts.Icon;
import com.zenberel.delivery.client.ui.alerts.MessageBox;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderFormLoggerContract;
import com.zenberel.delivery.client.ui.orders.create.newform.PromoCodeButtonState;
import com.zenberel.delivery.client.ui.orders.create.newform.view_model.MatterViewModel;
import com.zenberel.delivery.client.ui.utils.FocusAwareEditText;
import com.zenberel.utils.DIP;
import com.zenberel.utils.Utils;

import java.util.HashMap;
import java.util.List;

public class MatterViewHolder extends AbstractOrderCreateViewHolder<MatterViewModel> {
	/**
	 * Receives one call per user action below, such as typing, pasting, tapping help or choosing a
	 * suggestion.
	 */
	private OrderFormLoggerContract orderFormLogger;
	private LinearLayout mainView;
	private FocusAwareEditText matterEditText;
	private TextInputLayout matterInputLayout;
	private FocusAwareEditText insuranceEditText;
	private TextInputLayout insuranceInputLayout;
	private FrameLayout insuranceHelpFrameLayout;
	private LinearLayout dimensionsLinearLayout;
	private TextInputLayout dimensionsInputLayout;
	private EditText dimensionsEditText;
	private HorizontalScrollView suggestionScrollView;
	private LinearLayout suggestionContainerLinearLayout;
	private TextInputLayout userPhoneInputLayout;
	private EditText userPhoneEditText;
	private TextInputLayout promoCodeInputLayout;
	private FocusAwareEditText promoCodeEditText;
	private FrameLayout promoCodeButtonBodyFrameLayout;
	private TextView promoCodeButtonTextView;
	private ProgressBar promoCodeButtonProgressBar;
	private TextView promoCodeDiscountAmountTextView;
	private FrameLayout promoCodeContainerFrameLayout; /* Layout с полем ввода промо кода */
	private LinearLayout buttonAndDiscountContainerLinearLayout; /* Внутренний layout в promoCodeContainerFrameLayout */
	/**
	 * Null until the first bindData; handlePromoCodeAction skips its listener calls while it is
	 * null.
	 */
	private MatterViewModel matterViewModel;
	/**
	 * Null until setPromoCodeButtonState runs; while it is null, handlePromoCodeAction does
	 * nothing.
	 */
	private PromoCodeButtonState currentState;

	public MatterViewHolder(View itemView, OrderFormLoggerContract orderFormLogger) {
		super(itemView);
		this.orderFormLogger = orderFormLogger;
		mainView = itemView.findViewById(R.id.mainView);
		matterEditText = itemView.findViewById(R.id.matterEditText);
		matterInputLayout = itemView.findViewById(R.id.matterInputLayout);
		insuranceEditText = itemView.findViewById(R.id.insuranceEditText);
		insuranceInputLayout = itemView.findViewById(R.id.insuranceInputLayout);
		insuranceHelpFrameLayout = itemView.findViewById(R.id.insuranceHelpFrameLayout);
		dimensionsLinearLayout = itemView.findViewById(R.id.dimensionsLinearLayout);
		dimensionsInputLayout = itemView.findViewById(R.id.dimensionsInputLayout);
		dimensionsEditText = itemView.findViewById(R.id.dimensionsEditText);
		suggestionScrollView = itemView.findViewById(R.id.suggestionScrollView);
		suggestionContainerLinearLayout = itemView.findViewById(R.id.suggestionContainerLinearLayout);
		userPhoneInputLayout = itemView.findViewById(R.id.userPhoneInputLayout);
		userPhoneEditText = itemView.findViewById(R.id.userPhoneEditText);
		promoCodeInputLayout = itemView.findViewById(R.id.promoCodeInputLayout);
		promoCodeEditText = itemView.findViewById(R.id.promoCodeEditText);
		promoCodeButtonBodyFrameLayout = itemView.findViewById(R.id.promoCodeButtonBodyFrameLayout);
		promoCodeButtonTextView = itemView.findViewById(R.id.promoCodeButtonTextView);
		promoCodeButtonProgressBar = itemView.findViewById(R.id.promoCodeButtonProgressBar);
		promoCodeDiscountAmountTextView = itemView.findViewById(R.id.promoCodeDiscountAmountTextView);
		promoCodeContainerFrameLayout = itemView.findViewById(R.id.promoCodeContainerFrameLayout);
		buttonAndDiscountContainerLinearLayout = itemView.findViewById(R.id.buttonAndDiscountContainerLinearLayout);

		// Formats the phone field with the mask from the current locale's phone utilities; the
		// value callback is empty, so the mask only shapes the text and the value is picked up
		// elsewhere.
		MaskedTextChangedListener.Companion.installOn(
				userPhoneEditText,
				LocaleFactory.getInstance().getPhoneNumberUtils().getMaskString(),
				(maskFilled, extractedValue, formattedValue) -> {}
		);

		// Gives both fields a Done key; for the promo code field, the editor action listener below
		// turns that key into the same action as a button tap.
		insuranceEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		promoCodeEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		//Действия входа пользователя
		matterEditText.setOnTextEditedListener(() -> {
			// Empty text is not logged, so clearing the field sends no event.
			if (!TextUtils.isEmpty(matterEditText.getText()))
				orderFormLogger.onOrderMatterTyped();
		});

		insuranceEditText.setOnTextEditedListener(() -> {
			if (!TextUtils.isEmpty(insuranceEditText.getText()))
				orderFormLogger.onDeclaredValueEntered(Integer.parseInt(insuranceEditText.getText().toString()));
		});

		promoCodeEditText.setOnTextEditedListener(() -> {
			if (!TextUtils.isEmpty(promoCodeEditText.getText()))
				orderFormLogger.onPromoCodeTyped();
		});

		// Returning true consumes Done; any other action returns false so the default handling
		// still runs.
		promoCodeEditText.setOnEditorActionListener((textView, i, keyEvent) -> {
			if (i == EditorInfo.IME_ACTION_DONE) {
				handlePromoCodeAction();
				return true;
			} else {
				return false;
			}
		});

		promoCodeEditText.setOnContextMenuActionListener(new FocusAwareEditText.OnContextMenuActionListener() {
			@Override
			public void onTextCut() {
				//do noting here
			}

			@Override
			public void onTextCopy() {
				//do noting here
			}

			@Override
			public void onTextPaste() {
				// Only paste is logged; cut and copy are ignored.
				orderFormLogger.onPromoCodePasted();
			}
		});
		//Чтобы уведомлять вышестоящий адаптер об изменениях позиции
		promoCodeEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// do nothing here
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change sends the whole current text as PROMO_CODE, with the bound model's
				// id, and logs the typing; nothing is sent or logged while no listener is set.
				if (listener != null) {
					listener.onViewHolderDataChanged(matterViewModel.getId(), OrderFormField.PROMO_CODE, s.toString());
					orderFormLogger.onPromoCodeTypedIn();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// do nothing here
			}
		});

		insuranceHelpFrameLayout.setOnClickListener(view -> {
			orderFormLogger.onDeclaredValueExplanationTapped();
			MessageBox.show(R.string.dostavista_material_liability, R.string.liability_help, Icon.NONE);
		});

		promoCodeButtonBodyFrameLayout.setOnClickListener(view -> {
			handlePromoCodeAction();
		});
		//apply padding to promoCode input layout
		promoCodeContainerFrameLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
			// Runs on every global layout pass, so the right padding follows the current width of
			// the button and discount block plus 16dp; for example, a 120px block with 16dp at
			// density 2 (32px) gives a right padding of 152px, so typed text stops before that
			// block.
			int buttonWidth = buttonAndDiscountContainerLinearLayout.getWidth();
			int rightMarging = DIP.toPx(16);
			promoCodeEditText.setPadding(promoCodeEditText.getPaddingLeft(), promoCodeEditText.getPaddingTop(), buttonWidth + rightMarging, promoCodeEditText.getPaddingBottom());
		});
	}

	/**
	 * Shared by the button tap and the keyboard Done key. In APPLY it hides the keyboard, sends
	 * APPLY_PROMO_CODE and logs the tap, and the log happens even without a listener. In REMOVE it
	 * sends REMOVE_PROMO_CODE. In LOADING or NOT_ACTIVE, or with no state yet, it does nothing.
	 */
	private void handlePromoCodeAction() {
		if (currentState == PromoCodeButtonState.APPLY) {
			Utils.hideKeyboard(promoCodeEditText);
			if (listener != null && matterViewModel != null)
				listener.onViewHolderDataChanged(matterViewModel.getId(), OrderFormField.APPLY_PROMO_CODE, true);
			orderFormLogger.onApplyPromoCodeTap();
		} else if (currentState == PromoCodeButtonState.REMOVE) {
			if (listener != null && matterViewModel != null)
				listener.onViewHolderDataChanged(matterViewModel.getId(), OrderFormField.REMOVE_PROMO_CODE, true);
		}
	}

	@Override
	public void bindData(MatterViewModel viewModel) {
		// Stored first, so that the promo code TextWatcher fired by the setText calls below
		// reports with this model's id.
		matterViewModel = viewModel;
		insuranceEditText.setText(viewModel.getInsurance());
		matterEditText.setText(viewModel.getMatter());
		insuranceEditText.setVisibility(viewModel.isInsuranceEnabled() ? View.VISIBLE : View.GONE);
		insuranceHelpFrameLayout.setVisibility(viewModel.isInsuranceEnabled() ? View.VISIBLE : View.GONE);
		dimensionsLinearLayout.setVisibility(viewModel.isDimensionsFieldVisible() ? View.VISIBLE : View.GONE);
		userPhoneInputLayout.setVisibility(viewModel.isUserPhoneFieldVisible() ? View.VISIBLE : View.GONE);
		dimensionsEditText.setText(viewModel.getDimensions());
		//!!! must be before setPromoCodeButtonState!!!
		setPromoCodeEditText(viewModel.getPromoCode());
		userPhoneEditText.setText(viewModel.getUserPhone());
		promoCodeDiscountAmountTextView.setText(viewModel.getPromoCodeDiscount());
		List<String> suggestions = viewModel.getSuggestionList();
		// Hidden when the list is empty, but addSuggestions still runs so the previous item's
		// suggestions are removed.
		suggestionContainerLinearLayout.setVisibility(suggestions.isEmpty() ? View.GONE : View.VISIBLE);
		addSuggestions(viewModel.getSuggestionList());
		// Errors are redrawn from the model on every bind, so a reused holder does not keep the
		// previous item's messages.
		updateErrors(viewModel.getErrors());
		setPromoCodeButtonState(viewModel.getCurrentState());
	}

	/**
	 * Writes only when the text differs, because setText fires the promo code TextWatcher, which
	 * would report PROMO_CODE to the listener and log typing even though the value has not
	 * changed.
	 */
	public void setPromoCodeEditText(String promoCode) {
		if (!promoCodeEditText.getText().toString().equals(promoCode))
			promoCodeEditText.setText(promoCode);
	}

	/**
	 * Stores the state that handlePromoCodeAction checks. In LOADING the label becomes INVISIBLE,
	 * which keeps its layout space while the spinner shows; in other states the spinner is GONE.
	 * newState must not be null, because switching on a null enum throws NullPointerException.
	 */
	public void setPromoCodeButtonState(PromoCodeButtonState newState) {
		currentState = newState;
		promoCodeButtonTextView.setVisibility(currentState == PromoCodeButtonState.LOADING ? View.INVISIBLE : View.VISIBLE);
		promoCodeButtonProgressBar.setVisibility(currentState == PromoCodeButtonState.LOADING ? View.VISIBLE : View.GONE);
		switch (currentState) {
			case APPLY:
				promoCodeButtonTextView.setText(promoCodeButtonTextView.getResources().getString(R.string.promocode_button_text_apply));
				promoCodeButtonTextView.setTextColor(promoCodeEditText.getResources().getColor(R.color.darkish_pink));
				promoCodeEditText.setFocusableInTouchMode(true);
				// This undoes what LOADING did: setFocusableInTouchMode(true) also makes the field
				// focusable again, and the input type is reset only if LOADING left it as
				// TYPE_NULL, so any other input type is kept.
				if (promoCodeEditText.getInputType() == InputType.TYPE_NULL)
					promoCodeEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				break;
			case REMOVE:
				promoCodeButtonTextView.setText(promoCodeButtonTextView.getResources().getString(R.string.promocode_button_text_remove));
				promoCodeButtonTextView.setTextColor(promoCodeEditText.getResources().getColor(R.color.vova_boulder));
				//Скрываем клавиатуру после применения промо кода
				promoCodeEditText.clearFocus();
				break;
			case LOADING:
				//блокируем поле изменения текста при активированном состоянии loading
				promoCodeEditText.setFocusable(false);
				promoCodeEditText.setInputType(InputType.TYPE_NULL);
				break;
			case NOT_ACTIVE:
				// The same as APPLY except for the gray label color; handlePromoCodeAction ignores
				// taps in this state.
				promoCodeButtonTextView.setText(promoCodeButtonTextView.getResources().getString(R.string.promocode_button_text_apply));
				promoCodeButtonTextView.setTextColor(promoCodeEditText.getResources().getColor(R.color.alto));
				promoCodeEditText.setFocusableInTouchMode(true);
				if (promoCodeEditText.getInputType() == InputType.TYPE_NULL)
					promoCodeEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
				break;
		}
	}

	/**
	 * All five layouts are cleared first, so an empty map removes any earlier error. Fields not
	 * handled in the switch are ignored.
	 */
	private void updateErrors(HashMap<OrderFormField, String> errors) {
		//Проверка на то, убрана ли текущая ошибка
		matterInputLayout.setErrorEnabled(true);
		insuranceInputLayout.setErrorEnabled(true);
		promoCodeInputLayout.setErrorEnabled(true);
		userPhoneInputLayout.setErrorEnabled(true);

		matterInputLayout.setError(null);
		insuranceInputLayout.setError(null);
		promoCodeInputLayout.setError(null);
		userPhoneInputLayout.setError(null);
		dimensionsInputLayout.setError(null);

		// Each key fills only its own layout, and any key not listed, such as WEIGHT, is skipped.
		for (OrderFormField field : errors.keySet()) {
			switch (field) {
				case MATTER:
					matterInputLayout.setError(errors.get(field));
					break;
				case INSURANCE:
					insuranceInputLayout.setError(errors.get(field));
					break;
				case PROMO_CODE:
					promoCodeInputLayout.setError(errors.get(field));
					break;
				case DIMENSIONS:
					dimensionsInputLayout.setError(errors.get(field));
					break;
				case UNAUTHORIZED_CLIENT_PHONE:
					userPhoneInputLayout.setError(errors.get(field));
					break;

			}
		}
	}

	/**
	 * Changes only the text shown, not the stored model, so the next bindData puts back the
	 * model's discount.
	 */
	public void setPromoCodeDiscountAmount(String discountAmount) {
		promoCodeDiscountAmountTextView.setText(discountAmount);
	}

	/**
	 * Removes the previous suggestion views, then inflates one per suggestion in list order. Only
	 * the first view gets new layout params with 8dp left and right margins, which replace the
	 * params from inflation; the others keep the params from the layout file.
	 */
	private void addSuggestions(List<String> suggestions) {
		suggestionContainerLinearLayout.removeAllViews();
		for (int i = 0; i < suggestions.size(); i++) {
			final int index = i;
			TextView suggestionTextView = getTextView(suggestions.get(i), mainView.getContext(), suggestionContainerLinearLayout, index);
			if (i == 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(DIP.toPx(8), 0, DIP.toPx(8), 0);
				suggestionTextView.setLayoutParams(params);
			}
			suggestionContainerLinearLayout.addView(suggestionTextView);
		}
	}

	@NonNull
	private TextView getTextView(String suggestion, Context context, ViewGroup parent, int index) {
		// attachToRoot is false, so the parent's layout params are applied while addView in
		// addSuggestions does the attaching.
		TextView suggestionTextView = (TextView) LayoutInflater.from(context).inflate(R.layout.matter_suggestion_text_view, parent, false);
		suggestionTextView.setText(suggestion);
		suggestionTextView.setOnClickListener(view -> {
			matterEditText.setText(suggestion);
			// Отправляем сообщение о выборе подсказки
			AnalyticsTracker.trackEvent(matterEditText.getContext(), AnalyticsTracker.AnalyticsEvent.ORDER_MATTER_SUGGESTION_CHOSEN);
			// Отправляем сообщение о выборе подсказки в Metrica
			AnalyticsTracker.trackEvent(matterEditText.getContext(), AnalyticsTracker.AnalyticsEvent.METRICA_ORDER_MATTER_SUGGESTION_CHOSEN);
			// index is the suggestion's 0-based position in the model's list.
			orderFormLogger.onMatterSuggestionSelected(index);
			// The view is scrolled so its center lands in the middle of the viewport: for left
			// 400, right 560 and width 360, scrollX is (960 - 360) / 2 = 300, which puts the
			// center at 480 - 300 = 180, half of 360. The scroll is posted to run after the click
			// handler returns.
			if (!isViewVisible(suggestionTextView)) {
				int suggestionLeft = suggestionTextView.getLeft();
				int suggestionRight = suggestionTextView.getRight();
				int scrollViewWidth = suggestionScrollView.getWidth();
				new Handler().post(() -> suggestionScrollView.smoothScrollTo((suggestionLeft + suggestionRight - scrollViewWidth) / 2, 0));
			}
		});
		return suggestionTextView;
	}

	private boolean isViewVisible(View view) {
		Rect visibleRect = new Rect();
		// True only when the whole view is on screen: getGlobalVisibleRect is false when nothing
		// is visible, and a clipped view has a smaller visible width or height.
		return view.getGlobalVisibleRect(visibleRect) && view.getHeight() == visibleRect.height() && view.getWidth() == visibleRect.width();

	}

	@Override
	protected void subscribeToViewChanges() {
		// The promo code field is not listed here; it is reported by the TextWatcher added in the
		// constructor.
		addFieldWatcher(OrderFormField.MATTER, matterEditText);
		addFieldWatcher(OrderFormField.UNAUTHORIZED_CLIENT_PHONE, userPhoneEditText);
		addFieldWatcher(OrderFormField.INSURANCE, insuranceEditText);
		addFieldWatcher(OrderFormField.DIMENSIONS, dimensionsEditText);
	}

	@Override
	public void updateViewHolderErrors(HashMap<OrderFormField, String> errors) {
		// Lets errors be refreshed without a full rebind, which would reset every field's text.
		updateErrors(errors);
	}
}
