/*
 * Shows a BaseFragment full-screen inside a dialog with a transparent background. getInstance
 * stores only the child's class name and arguments in the dialog arguments, and onCreate reads
 * them back. onCreateView then builds the child by reflection through its public no-argument
 * constructor and adds it to fragment_container in the child fragment manager. Because the child
 * is rebuilt from arguments rather than held as an object, the dialog can be recreated by the
 * framework. Dismissal notifies an optional listener.
 */
package com.zenberel.delivery.client.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenberel.delivery.client.R;
import com.zenberel.utils.Log;

public class BaseDialogFragment extends DialogFragment {

    private final static String CHILD_FRAGMENT_CLASS_NAME = "CHILD_FRAGMENT_CLASS_NAME";
    private final static String CHILD_FRAGMENT_ARGUMENTS = "CHILD_FRAGMENT_ARGUMENTS";
    String childFragmentClassName;
    Bundle childFragmentArguments;
    BaseFragment childFragment;

    /**
     * The passed instance is used only for its class and arguments. That class must have a public
     * no-argument constructor and extend BaseFragment, or onCreateView cannot build it.
     */
    public static BaseDialogFragment getInstance(Fragment childFragment) {
        BaseDialogFragment fragment = new BaseDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(CHILD_FRAGMENT_CLASS_NAME, childFragment.getClass().getName());
        if (childFragment.getArguments() != null) {
            bundle.putBundle(CHILD_FRAGMENT_ARGUMENTS, childFragment.getArguments());
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
            // Set in onStart, once the dialog window exists. The window fills the screen and shows
            // no background of its own, so dialog_layout decides what is visible.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments come from getInstance; a dialog made with plain new has none and fails here.
        childFragmentClassName = getArguments().getString(CHILD_FRAGMENT_CLASS_NAME);
        childFragmentArguments = getArguments().getBundle(CHILD_FRAGMENT_ARGUMENTS);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater li = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.dialog_layout, container, false);
        // Removes the dialog's title area before its content view is set.
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            childFragment = (BaseFragment) Class.forName(childFragmentClassName).getConstructor().newInstance();
            if (childFragmentArguments != null) {
                childFragment.setArguments(childFragmentArguments);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            Log.e("error while creating dialog fragment", exception);
        }
        // After recreation the child fragment manager restores the earlier child into the
        // container, so the check keeps a second copy from being added.
        if (childFragment != null && getChildFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, childFragment);

            fragmentTransaction.commit();
        }

        return view;
    }

    /**
     * Held only in a field, not in the arguments, so it must be set again after the dialog is
     * recreated.
     */
    OnDialogDismissListener listener;

    public void setListener(OnDialogDismissListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (listener != null) {
            listener.onDialogDismiss();
        }
    }

    public interface OnDialogDismissListener {
        public void onDialogDismiss();
    }
}
