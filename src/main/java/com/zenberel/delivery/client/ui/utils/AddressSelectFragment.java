/*
 * Shows an address field placed at a given vertical offset over a list that starts with recent
 * addresses and switches to lookup suggestions once the user types. Typing three or more
 * characters schedules a delayed lookup through SuggestionApi. The results come back in
 * onSuggestionsFound, fill predictedAddresses and force the PREDICTED_ADDRESSES state, and
 * updateList then copies the matching list into AddressAdapter. A choice reaches returnData from a
 * picked row, the Done key, a tap outside, or onStop; returnData wraps it as a StepAddress and
 * hands it to the host activity, keyed by step id or item id. The fragment needs arguments from
 * one of the getInstance factories.
 */
package com.zenberel.delivery.client.ui.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenberel.delivery.client.R;
import com.zenberel.delivery.client.localization.LocaleFactory;
import com.zenberel.delivery.client.model.OrderComposingInfo;
import com.zenberel.delivery.client.model.RecentAddress;
import com.zenberel.delivery.client.ui.BaseActivity;
import com.zenberel.delivery.client.ui.BaseFragment;
import com.zenberel.delivery.client.ui.orders.address.ChooseOnMapFragment;
import com.zenberel.delivery.client.ui.orders.create.OrderFormField;
import com.zenberel.delivery.client.ui.orders.create.OrderManager;
import com.zenberel.delivery.client.ui.orders.create.newform.OrderCreateActivityContract;
import com.zenberel.delivery.client.ui.orders.create.oldform.step.StepAddress;
import com.zenberel.utils.Utils;
import com.zenberel.utils.suggestion.Suggestion;
import com.zenberel.utils.suggestion.SuggestionApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AddressSelectFragment extends BaseFragment implements SuggestionApi.SuggestionApiListener {

    /**
     * Holds at most five suggestions from the latest non-empty lookup. The adapter copies its
     * elements, so a later clear here does not empty the list on screen until updateList runs
     * again.
     */
    private List<Suggestion> predictedAddresses = new ArrayList<>();
    /**
     * Argument keys. A fragment carries STEP_ID or ITEM_ID, not both, depending on which factory
     * built it.
     */
    private static String TOP_OFFSET_ARGUMENT = "TOP_OFFSET_ARGUMENT";
    private static String STEP_ID = "STEP_ID";
    private static String ITEM_ID = "ITEM_ID";
    private static String EXISTING_ADDRESS = "EXISTING_ADDRESS";
    private EditTextPlus addressEditText;
    private ImageButton clearButton;
    private Button choseOnMapButton;
    private ListView addressesListView;
    private View contentView;
    private View dropdownContainer;
    private View recentAddressesTitle;
    private SuggestionApi suggestionApi;
    /**
     * Null until the first setState call; after that it names the list the adapter is showing.
     */
    private State state;
    private ImageView poweredByImageView;
    private AddressAdapter adapter;
    private View addressContainer;
    private View mainView;
    private RelativeLayout root;
    /**
     * Last value built by returnData, kept so a tap outside and onStop can send it again; null
     * until something is chosen.
     */
    private StepAddress stepAddress;
    /**
     * Replaced for each scheduled lookup because a java.util.Timer cannot schedule new tasks once
     * it has been cancelled.
     */
    private Timer timer = new Timer();
    private enum State {
        RECENT_ADDRESSES, PREDICTED_ADDRESSES
    }

    /**
     * Builds a fragment keyed by a numeric step id, which returnData sends back when the host is
     * an OrderManager. topOffset is measured from the top of the screen, because
     * offsetAddressEditText subtracts the status bar height from it.
     */
    public static AddressSelectFragment getInstance(int stepId, int topOffset, String existingAddress) {
        AddressSelectFragment fragment = new AddressSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TOP_OFFSET_ARGUMENT, topOffset);
        bundle.putInt(STEP_ID, stepId);
        bundle.putString(EXISTING_ADDRESS, existingAddress);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Builds a fragment keyed by a string item id, which returnData passes back when the host is
     * an OrderCreateActivityContract.
     */
    public static AddressSelectFragment getInstance(String itemId, int topOffset, String existingAddress) {
        AddressSelectFragment fragment = new AddressSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TOP_OFFSET_ARGUMENT, topOffset);
        bundle.putString(ITEM_ID, itemId);
        bundle.putString(EXISTING_ADDRESS, existingAddress);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before onCreateView, which reads the api's logo id and registers the text
        // watcher that calls it.
        suggestionApi = SuggestionApi.createApi(getContext());
        suggestionApi.setListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (RelativeLayout) inflater.inflate(R.layout.address_select_fragment, container, false);
        addressEditText = root.findViewById(mx.delivery.client.R.id.addressEditText);
        contentView = root.findViewById(R.id.contentView);
        dropdownContainer = root.findViewById(R.id.dropdownContainer);
        addressContainer = root.findViewById(R.id.addressConatiner);
        clearButton = root.findViewById(mx.delivery.client.R.id.clearButton);
        choseOnMapButton = root.findViewById(R.id.choseOnMapButton);
        addressesListView = root.findViewById(R.id.list_view);
        recentAddressesTitle = root.findViewById(R.id.recentAddressesTitle);
        poweredByImageView = root.findViewById(R.id.poweredByImageView);
        mainView = root.findViewById(R.id.mainView);

        addressesListView.setDivider(null);
        addressesListView.setDividerHeight(0);

        adapter = new AddressAdapter(getContext());
        addressesListView.setAdapter(adapter);

        // Must run after mainView is looked up, since it edits that view's layout params.
        offsetAddressEditText();

        // A logo id of zero means there is no logo, and the image stays empty.
        int logo = suggestionApi.poweredByLogoId();
        if (logo != 0) {
            Drawable draw = getResources().getDrawable(logo);
            poweredByImageView.setImageDrawable(draw);
        }

        // Clearing the text runs afterTextChanged with empty text, which hides this button and
        // switches back to recent addresses.
        clearButton.setOnClickListener( v -> addressEditText.setText(""));

        // Pops this fragment first and then opens the map picker with the current text, choosing
        // the factory by whichever id argument is present. If neither is present, null is passed
        // to setCurrentFragment.
        choseOnMapButton.setOnClickListener(v -> {
            getActivity().getSupportFragmentManager().popBackStack();
            ChooseOnMapFragment fragment;
            if (getArguments().containsKey(STEP_ID)) {
                fragment = ChooseOnMapFragment.getInstance(getArguments().getInt(STEP_ID), addressEditText.getText().toString());
            } else if (getArguments().containsKey(ITEM_ID)) {
                fragment = ChooseOnMapFragment.getInstance(getArguments().getString(ITEM_ID), addressEditText.getText().toString());
            } else {
                fragment = null;
            }

            ((BaseActivity)getActivity()).setCurrentFragment(fragment, false, false);
        });

        // Done with non-empty text returns the typed text as a plain address and closes the
        // screen. With empty text the action is still consumed, so the keyboard's default Done
        // handling does not run, and the screen stays open.
        addressEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (!TextUtils.isEmpty(addressEditText.getText())) {
                    returnData(addressEditText.getText().toString());
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                return true;
            }
            return false;
        });

        // A tap that reaches the root closes the screen and resends the last choice. If nothing
        // was chosen, stepAddress is null and the host receives null as the address.
        root.setOnClickListener( v -> {
            returnData(stepAddress);
            getActivity().getSupportFragmentManager().popBackStack();
        });

        addressEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {}

            @Override
            public void afterTextChanged(final Editable s) {

                // Empty text cancels any pending lookup, drops old predictions and goes back to
                // the recent list.
                if (TextUtils.isEmpty(s)) {
                    timer.cancel();
                    clearButton.setVisibility(View.GONE);
                    predictedAddresses.clear();
                    setState(State.RECENT_ADDRESSES);
                } else {
                    clearButton.setVisibility(View.VISIBLE);

                    // Only text longer than two characters starts a lookup. For example, "ab"
                    // shows the clear button but sends nothing, while "abc" schedules a request;
                    // one or two characters leave the current list as it is.
                    if(s.toString().length()>2) {
                        if (timer != null) {
                            timer.cancel();
                        }

                        // debounce suggestion requests while the user is typing
                        timer = new Timer();
                        // Runs on the timer's thread 300 ms after the last keystroke. It sends the
                        // text as it was at that keystroke.
                        final String text = s.toString();
                        // If the user types "abc" and then "abcd" within 300 ms, the first task is
                        // cancelled with its timer, so only "abcd" is looked up.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                suggestionApi.findSuggestions(text);
                            }
                        }, 300);
                    }
                }
            }
        });

        // A recent-address row fills the field, returns the address with its phone and closes the
        // screen. A suggestion row fills the field and returns its text but leaves the screen
        // open. Setting the text also runs the watcher, so a suggestion longer than two characters
        // starts another lookup.
        addressesListView.setOnItemClickListener( (parent, view, position, id) -> {
            Object object = adapter.getItem(position);
            // Despite its name, this flag decides whether the screen is closed after the pick.
            boolean hideIme = object instanceof RecentAddress;

            String selectedAddress;

            if (object instanceof RecentAddress) {
                selectedAddress = ((RecentAddress)object).getAddress();
            } else if(object instanceof Suggestion) {
                selectedAddress = ((Suggestion)object).getText();
            } else {
                selectedAddress = "";
            }

            addressEditText.setText(selectedAddress);
            // Puts the cursor after the last character of the chosen address.
            addressEditText.setSelection(selectedAddress.length());

            returnData(object);

            if (hideIme) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        updateLocale();

        // Setting this text also runs the watcher, so a prefilled address of three or more
        // characters starts a lookup straight away.
        String existingAddress = getArguments().getString(EXISTING_ADDRESS, "");
        addressEditText.setText(existingAddress);
        addressEditText.setSelection(addressEditText.length(), addressEditText.length());

        animateIn();

        // If the prefilled text was empty, the watcher has already set this state, and this call
        // returns without redrawing.
        setState(State.RECENT_ADDRESSES);

        return root;
    }

    /**
     * Aligns mainView with topOffset in window coordinates by subtracting the status bar height,
     * read as the top of the visible display frame. For example, an offset of 300 px with a 72 px
     * status bar gives a top margin of 228 px. The params object is changed in place before the
     * first layout pass.
     */
    private void offsetAddressEditText() {
        Rect r = new Rect();
        View rootview = getActivity().getWindow().getDecorView();
        rootview.getWindowVisibleDisplayFrame(r);

        int statusHeight = r.top;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainView.getLayoutParams();

        params.setMargins(0, getArguments().getInt(TOP_OFFSET_ARGUMENT) - statusHeight, 0, 0);
    }

    private void updateLocale() {
        // Its only effect is to make the map button visible.
        choseOnMapButton.setVisibility(View.VISIBLE);
    }

    private void setState(State state) {
        setState(state, false);
    }

    /**
     * Continues when no state is set yet, when the state changes, or when forced; otherwise it
     * returns. Forcing lets a new batch of suggestions redraw the list while the state is already
     * PREDICTED_ADDRESSES.
     */
    private void setState(State state, boolean force) {
        if (this.state == null
                || !this.state.equals(state)
                || force) {
        } else {
            return;
        }

        this.state = state;

        updateList();
    }

    private void updateList() {
        // When a logo exists, it is shown only while predictions are held; with no logo the view
        // is left untouched.
        if (suggestionApi.poweredByLogoId() != 0) {
            poweredByImageView.setVisibility(predictedAddresses.isEmpty() ? View.GONE : View.VISIBLE);
        }

        switch (state) {
            case RECENT_ADDRESSES:
                recentAddressesTitle.setVisibility(View.VISIBLE);
                updateRecentList();
                break;
            case PREDICTED_ADDRESSES:
                recentAddressesTitle.setVisibility(View.GONE);
                updatePredictedAddresses();
                break;
        }
    }

    /**
     * Shows at most the first 20 stored addresses; for example, 35 stored entries give 20 rows.
     * The adapter copies the entries out of the sublist.
     */
    private void updateRecentList() {
        List<RecentAddress> addresses = OrderComposingInfo.getInstance().getAddressList();
        if (addresses.size() > 20) {
            addresses = addresses.subList(0, 20);
        }

        // Hides the title when there are no recent addresses, overriding the VISIBLE set by
        // updateList just before this call.
        if (addresses.size() == 0) {
            recentAddressesTitle.setVisibility(View.GONE);
        } else {
            recentAddressesTitle.setVisibility(View.VISIBLE);
        }

        adapter.setRecentAddressesList(addresses);
        adapter.notifyDataSetChanged();
    }

    private void updatePredictedAddresses() {
        adapter.setPredictedAddressesList(predictedAddresses);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStop() {
        super.onStop();

        // On leaving, the last choice is sent again. If nothing was chosen, non-empty typed text
        // is returned as a plain address, so the host still receives what the user typed.
        if (stepAddress != null) {
            returnData(stepAddress);
        } else if (!TextUtils.isEmpty(addressEditText.getText())) {
            returnData(addressEditText.getText().toString());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a lookup that is still waiting, so it does not start after the views are gone.
        timer.cancel();
    }

    /**
     * Turns a String, RecentAddress or Suggestion into a new StepAddress; only a RecentAddress
     * also supplies a phone. For any other object, including null, stepAddress keeps its previous
     * value. The host activity's type picks the callback, and a host of neither type receives
     * nothing.
     */
    private void returnData(Object object) {
        String phone = null;

        if (object instanceof String) {
            stepAddress = new StepAddress((String)object);
        } else if (object instanceof RecentAddress) {
            RecentAddress recentAddress = (RecentAddress)object;
            stepAddress = new StepAddress(recentAddress);
            phone = recentAddress.getPhone();
        } else if (object instanceof Suggestion) {
            stepAddress = new StepAddress(((Suggestion)object).getText());
        }

        HashMap<OrderFormField, Object> valuesToReturn = new HashMap<>();

        valuesToReturn.put(OrderFormField.ADDRESS, stepAddress);

        if (getActivity() instanceof OrderManager) {
            // getInt returns 0 when the fragment was built with an item id.
            int stepId = getArguments().getInt(STEP_ID);
            ((OrderManager) getActivity()).returnValue(stepId, valuesToReturn);
        } else if (getActivity() instanceof OrderCreateActivityContract){
            String itemId = getArguments().getString(ITEM_ID);

            // The phone is passed only for a recent address, so a typed address or a suggestion
            // uses the overload without a phone.
            if (phone != null) {
                ((OrderCreateActivityContract) getActivity()).addressSelected(itemId, stepAddress, phone);
            } else {
                ((OrderCreateActivityContract) getActivity()).addressSelected(itemId, stepAddress);
            }
        }
    }

    /**
     * All four animations start at once and are staggered only by their start offsets.
     */
    private void animateIn() {
        animateRootIn();
        animateDropDownIn();
        animateContentIn();
        animateAddressIn();
    }


    /**
     * Start offsets in milliseconds: the root at 0, the dropdown and address at 50, the content at
     * 150. secondStepDelay is used only to derive thirdStepDelay.
     */
    private static long rootShowDelay = 0;
    private static long firstStepDelay = rootShowDelay + 50;
    private static long secondStepDelay = firstStepDelay + 50;
    private static long thirdStepDelay = secondStepDelay + 50;


    private void animateRootIn() {
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        in.setStartOffset(rootShowDelay);
        root.startAnimation(in);
    }

    private void animateDropDownIn() {
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.dropdown_in);
        in.setStartOffset(firstStepDelay);
        dropdownContainer.startAnimation(in);
    }

    private void animateContentIn() {
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_top);
        in.setStartOffset(thirdStepDelay);
        contentView.startAnimation(in);
    }

    private void animateAddressIn() {
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        in.setStartOffset(firstStepDelay);
        in.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Focus and the keyboard wait until the address field has finished sliding in.
                addressEditText.requestFocus();
                addressEditText.requestFocusFromTouch();
                Utils.showKeyboard(addressEditText);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        addressContainer.startAnimation(in);
    }


    @Override
    public void onSuggestionsFound(String prefix, List<Suggestion> suggestions) {
        // Keeps the first five suggestions at most: 8 results give 5, and 3 give 3. An empty
        // result leaves the previous predictions in place. The state is forced in both cases, so
        // the list redraws.
        if (suggestions.size() > 0) {
            int showCount = suggestions.size() < 5 ? suggestions.size() : 5;
            predictedAddresses.clear();

            predictedAddresses.addAll(suggestions.subList(0, showCount));
        }

        setState(State.PREDICTED_ADDRESSES, true);
    }

    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }

    /**
     * Shows one flat list whose items are either RecentAddress or Suggestion objects. Each setter
     * replaces the whole content, and the caller must call notifyDataSetChanged afterwards.
     */
    public static class AddressAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<Object> addressesArrayList;

        AddressAdapter(Context context) {
            this.context = context;
            addressesArrayList = new ArrayList<>();
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return addressesArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return addressesArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is its position, so ids change whenever the list is replaced.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. Both branches set the phone view's visibility, so a reused row
            // shows or hides the phone according to its new item.
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.address_picker_row, parent, false);
            }

            Object object = addressesArrayList.get(position);
            TextView phoneTextView = view.findViewById(mx.delivery.client.R.id.phoneTextView);

            if (object instanceof RecentAddress) {
                RecentAddress element = (RecentAddress) object;
                TextView addressTextView = view.findViewById(mx.delivery.client.R.id.addressTextView);
                addressTextView.setText(element.getAddress());

                String phoneNumber = element.getPhone();
                // The stored phone is shown in the form produced by the current locale's
                // phone-number utilities.
                String formattedPhoneNumber = LocaleFactory.getInstance().getPhoneNumberUtils().toFormattedForm(phoneNumber);

                phoneTextView.setVisibility(View.VISIBLE);
                phoneTextView.setText(formattedPhoneNumber);
            } else if (object instanceof Suggestion) {
                Suggestion element = (Suggestion) object;

                TextView addressTextView = view.findViewById(mx.delivery.client.R.id.addressTextView);
                addressTextView.setText(element.getText());

                phoneTextView.setVisibility(View.GONE);
            }

            return view;
        }

        public void setRecentAddressesList(List<RecentAddress> addressesList) {
            addressesArrayList.clear();
            for (RecentAddress address : addressesList) {
                addressesArrayList.add(address);
            }
        }

        public void setPredictedAddressesList(List<Suggestion> predictedAddressesList) {
            addressesArrayList.clear();
            for (Suggestion address : predictedAddressesList) {
                addressesArrayList.add(address);
            }
        }
    }
}
