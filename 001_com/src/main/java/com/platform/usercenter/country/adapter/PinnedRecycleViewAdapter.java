/*
 * Shows a RecyclerView list of CountryHeader items that mixes section headers and country rows,
 * choosing the layout from each item's isHeader flag. Country rows show the name, the mobile
 * prefix, or the name with the prefix beside it, depending on the two flags given to the
 * constructor. Tapping a row queues an update that puts the row's language value at the front of a
 * favourites list stored as JSON in shared preferences, then hands the row to the caller's
 * CallBack.
 */
package com.platform.usercenter.country.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.platform.usercenter.country.api.CallBack;
import com.platform.usercenter.sdk.verifysystembasic.data.Country;
import com.platform.usercenter.sdk.verifysystembasic.data.CountryHeader;
import com.platform.usercenter.sdk.verifysystembasic.data.FavoriteCountryList;
import com.platform.usercenter.countrycode.R;
import com.platform.usercenter.tools.json.JsonUtil;
import com.platform.usercenter.tools.log.UCLogUtil;
import com.platform.usercenter.tools.storage.SPreferenceCommonHelper;
import com.platform.usercenter.tools.thread.BackgroundExecutor;

import java.util.List;

public class PinnedRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for header items; every other item gets type 0 and the country row layout.
     */
    public static final int ISHEADER = 1;
    private static final String TAG = "Select Country:PinnedRecycleViewAdapter";
    /**
     * The caller's list is kept by reference, and getCountryList hands back that same list.
     */
    private List<CountryHeader> mCountryList;
    private boolean mIsExp;
    private boolean mIsOnlyShowAreaName;
    private Context context;
    private boolean isHasText;
    private CallBack<Country> callBack;
    /**
     * Shared-preferences key under which the favourites list is stored as JSON.
     */
    private static final String KEY_FAVOR_SELECT_COUNTRY = "key_favor_select_country_callingcode";


    public PinnedRecycleViewAdapter(boolean mIsExp, boolean mIsOnlyShowAreaName, List<CountryHeader> mCountryList,
                                    Context context, boolean isHasText, CallBack<Country> callBack) {
        this.mCountryList = mCountryList;
        this.mIsExp = mIsExp;
        this.mIsOnlyShowAreaName = mIsOnlyShowAreaName;
        this.context = context;
        this.isHasText = isHasText;
        this.callBack = callBack;
    }

    /**
     * Runs the read-modify-write on a work executor and returns at once; a stored empty string is
     * taken to mean no list yet, so a fresh FavoriteCountryList is used.
     */
    private void saveFavor(Context context, String callingCode) {
        BackgroundExecutor.getWorkExecutor().execute(() -> {
            String json = SPreferenceCommonHelper.getString(context, KEY_FAVOR_SELECT_COUNTRY);
            FavoriteCountryList favorCountry = new FavoriteCountryList();
            if (!"".equals(json)) {
                favorCountry = JsonUtil.stringToClass(json, FavoriteCountryList.class);
            }

            // The tapped value goes through add2First before the whole list is serialised and
            // written back.
            favorCountry.add2First(callingCode);

            SPreferenceCommonHelper.getSharedPreference(context).edit()
                    .putString(KEY_FAVOR_SELECT_COUNTRY, JsonUtil.toJson(favorCountry))
                    .apply();
            UCLogUtil.i(TAG, "Favor Country has been saved");
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so the adapter can be created before data arrives.
        if (mCountryList == null) {
            return 0;
        }
        return mCountryList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Indexes the list directly; RecyclerView only asks for positions below getItemCount.
        if (mCountryList.get(position).isHeader) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MyCountryViewHolder) {
            // mIsOnlyShowAreaName wins over mIsExp and both hide the prefix column; for example,
            // mIsExp true with mIsOnlyShowAreaName false puts the mobile prefix in the main text
            // and hides the code column.
            if (mIsOnlyShowAreaName) {
                ((MyCountryViewHolder) holder).codeText.setVisibility(View.GONE);
                ((MyCountryViewHolder) holder).countryText.setText(mCountryList.get(position).name);
            } else if (mIsExp) {
                ((MyCountryViewHolder) holder).codeText.setVisibility(View.GONE);
                ((MyCountryViewHolder) holder).countryText.setText(mCountryList.get(position).mobilePrefix);
            } else {
                ((MyCountryViewHolder) holder).codeText.setVisibility(View.VISIBLE);
                ((MyCountryViewHolder) holder).countryText.setText(mCountryList.get(position).name);
            }
            ((MyCountryViewHolder) holder).codeText.setText(mCountryList.get(position).mobilePrefix);
            // The listener captures the position from bind time and looks the item up by that
            // index when tapped.
            holder.itemView.setOnClickListener(v -> {
                UCLogUtil.i(TAG, "Item Click");
                CountryHeader country = mCountryList.get(position);

                // Save the favor
                saveFavor(context, country.language);

                // saveFavor only queues its work, so this callback can run before the preference
                // is written.
                callBack.callback(mCountryList.get(position));
            });
        }

        // Header rows only set their label and get no click listener.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).textView.setText(mCountryList.get(position).header);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any view type other than ISHEADER gets the country row layout.
        if (viewType == ISHEADER) {
            View mView = inflater.inflate(R.layout.item_pinned_header, parent, false);
            return new HeaderViewHolder(mView);
        }
        View view = inflater.inflate(R.layout.item_select_country_code,
                parent, false);
        return new MyCountryViewHolder(view);
    }

    /**
     * Holds the label view of a pinned section header.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.pinned_header);
        }
    }

    /**
     * Holds the main text and the prefix text of a country row.
     */
    public static class MyCountryViewHolder extends RecyclerView.ViewHolder {
        public TextView countryText;
        public TextView codeText;

        public MyCountryViewHolder(@NonNull View itemView) {
            super(itemView);
            countryText = itemView.findViewById(R.id.country);
            codeText = itemView.findViewById(R.id.mobile_prefix);
        }
    }

    /**
     * Returns the list being displayed, so changes made through it need a notify call before they
     * appear.
     */
    public List<CountryHeader> getCountryList() {
        return mCountryList;
    }
}
