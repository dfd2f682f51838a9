/*
 * A full-screen dialog with no title that cannot be cancelled, showing a layout with a close icon,
 * an OK button and a checkbox. Only the OK button reads the checkbox: when it is ticked, the
 * button calls PreferenceUtils.isFirstOpen with true before closing. The close icon only dismisses
 * the dialog. TAG gives callers a fixed string, and getIntsance returns a fresh dialog with no
 * arguments.
 */
package in.torrefen.icoukhijricalendar.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import in.torrefen.icoukhijricalendar.R;
import in.torrefen.icoukhijricalendar.utilities.PreferenceUtils;

public class ShowcaseDialog extends DialogFragment {

    public static final String TAG = "ShowcaseDialog";
    @BindView(R.id.ivShocaseClose)
    ImageView ivShocaseClose;
    @BindView(R.id.cbIsShowAgain)
    AppCompatCheckBox cbIsShowAgain;
    @BindView(R.id.btnOk)
    AppCompatButton btnOk;
    @BindView(R.id.rlContain)
    RelativeLayout rlContain;
    Unbinder unbinder;

    public static ShowcaseDialog getIntsance() {
        return new ShowcaseDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so it applies before the dialog window is built.
        // setCancelable(false) stops back presses and outside taps from closing the dialog, so the
        // close icon and the OK button are the only ways out.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.showcase_layout, container);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @OnClick(R.id.ivShocaseClose)
    public void onShowcaseClose() {
        dismiss();
    }

    @OnClick(R.id.btnOk)
    public void onOKClick() {
        // An unchecked box leaves the preference untouched, and the dialog still closes.
        if (cbIsShowAgain.isChecked())
            PreferenceUtils.isFirstOpen(getActivity(), true);
        dismiss();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
