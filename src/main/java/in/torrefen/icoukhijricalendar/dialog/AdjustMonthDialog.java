/*
 * Shows a dialog listing only two Hijri months, the one before the stored current month and the
 * current one, taken from a month list passed in through the fragment arguments. newInstance packs
 * the list into the arguments, and onViewCreated reads it back, keeping a full copy in items and a
 * filtered copy in adjustMonth for the adapter. Pressing OK closes the dialog, saves the full list
 * as a MonthResponse in preferences, deletes every HijriCalendar row from the default Realm, and
 * then hands the same list to HijriUtils for insertion. Views are bound in onCreateView and
 * released in onDestroyView, so the bound fields can only be used between those two calls.
 */
package in.torrefen.icoukhijricalendar.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import in.torrefen.icoukhijricalendar.R;
import in.torrefen.icoukhijricalendar.adapter.AdjustMonthAdapter;
import in.torrefen.icoukhijricalendar.models.HijriCalendar;
import in.torrefen.icoukhijricalendar.models.Hijrimonth;
import in.torrefen.icoukhijricalendar.models.MonthResponse;
import in.torrefen.icoukhijricalendar.utilities.AppUtils;
import in.torrefen.icoukhijricalendar.utilities.HijriUtils;
import in.torrefen.icoukhijricalendar.utilities.PreferenceUtils;
import in.torrefen.icoukhijricalendar.utilities.Utils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

public class AdjustMonthDialog extends DialogFragment implements AdjustMonthAdapter.Callback {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.btnOk)
    AppCompatButton btnOk;
    @BindView(R.id.btnCancel)
    AppCompatButton btnCancel;
    Unbinder unbinder;
    AdjustMonthAdapter mAdapter;
    /**
     * Rows handed to the adapter: only the months that pass the filter in onViewCreated.
     */
    ArrayList<Hijrimonth> adjustMonth = new ArrayList<>();
    /**
     * Full copy of the argument list; onOkClick stores and inserts this list, not adjustMonth.
     */
    ArrayList<Hijrimonth> items = new ArrayList<>();
    ArrayList<Hijrimonth> hijrimonth;

    /**
     * Stores the list under the key "Hijrimonth", which onViewCreated reads back with the same
     * key; fragment arguments survive the fragment being recreated.
     */
    public static AdjustMonthDialog newInstance(ArrayList<Hijrimonth> list){
        AdjustMonthDialog dialog = new AdjustMonthDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("Hijrimonth",list);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_adjust_month, container, true);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the bound mRecyclerView is already set when it is configured
        // below.
        hijrimonth = getArguments().getParcelableArrayList("Hijrimonth");
        items.addAll(hijrimonth);
        int currentMonth = 0;

        HijriCalendar hijriCalendar = Utils.getDataFromRealm(getContext());
        if (hijriCalendar != null) {
            currentMonth = AppUtils.getMonthPositionFromMonthName(hijriCalendar.getArabicMonth());
        }
        // Shifts to the previous month so the filter matches both months: a position of 5 keeps
        // months whose getMonth() is "4" or "5". With no stored record, currentMonth stays 0 and
        // becomes -1, so only "-1" and "0" match.
        currentMonth = currentMonth - 1;
        // keep only the previous and the current Hijri month
        for (int i = 0; i < hijrimonth.size(); i++) {
            Hijrimonth month = hijrimonth.get(i);
            // The comparison is by string, so a month value written as "05" would not equal "5".
            if (String.valueOf(currentMonth).equals(month.getMonth())||String.valueOf(currentMonth+1).equals(month.getMonth())){
                adjustMonth.add(month);
            }

        }
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new AdjustMonthAdapter(getContext(), adjustMonth,this);
        mRecyclerView.setAdapter(mAdapter);

    }

    @OnClick(R.id.btnOk)
    public void onOkClick() {
        // The rest of the method still runs after dismiss. Old rows are deleted and committed
        // before the new ones are inserted, so the order of the steps below matters.
        dismiss();
        MonthResponse monthResponse = new MonthResponse();
        monthResponse.setHijrimonths(items);
        PreferenceUtils.setHijriMonthResponse(getContext(),monthResponse);

        // The delete runs in its own transaction, and this instance is closed before
        // dataInsertToDatabase is called, so the HijriCalendar table is empty at that point.
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        RealmResults<HijriCalendar> results = realm.where(HijriCalendar.class).findAll();
        results.deleteAllFromRealm();
        realm.commitTransaction();
        realm.close();
        HijriUtils.dataInsertToDatabase(getContext(), items);
    }

    @OnClick(R.id.btnCancel)
    public void onCancelClick() {
        dismiss();
    }


    @Override
    public void onChangeDays(int position, Hijrimonth month) {
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
