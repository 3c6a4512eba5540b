/*
 * Lets the user pick the app language: the labels from R.array.languages are listed with a check
 * mark beside the stored choice, and tapping a different entry saves its locale string and closes
 * the screen with a result code. mLanguageMap turns each list position into a locale string, so
 * its order must match the label array by index. It is filled in initViews before the adapter is
 * set, because getView reads it.
 */
package com.zenratra.gxmb.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;

import com.zenratra.gxmb.R;
import com.zenratra.gxmb.utils.LogHelper;
import com.zenratra.gxmb.utils.SharePreUtil;

import java.util.Locale;

public class SwitchLanguageActivity extends ToolbarActivity {
    @Bind(R.id.list)
    ListView mListView;
    private String mSelectLanguage;

    @Override
    protected void initViews() {
        mToolbar.setTitleRes(R.string.switch_language);
        mToolbar.setRightIconVisibility(View.INVISIBLE);
        mToolbar.setLeftIconNormalResource(R.mipmap.ic_back);
        // With no stored language, the first entry, simplified Chinese, counts as selected.
        mSelectLanguage = SharePreUtil.StartUtil.getLanguage();
        String cn = Locale.SIMPLIFIED_CHINESE.toString();
        String tw = Locale.TRADITIONAL_CHINESE.toString();
        String en = Locale.ENGLISH.toString();
        mLanguageMap = new String[]{cn, tw, en};
        if(mSelectLanguage == null){
            mSelectLanguage = mLanguageMap[0];
        }
        LogHelper.logi(cn + ":" + tw + ":" + en);
        String[] languages = getResources().getStringArray(R.array.languages);
        BaseAdapter adapter = new LanguageAdapter(this, R.layout.item_switch_languate, R.id.text, languages);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Tapping the language that is already selected does nothing and leaves the screen
                // open.
                if(!mSelectLanguage.equals(mLanguageMap[position])) {
                    SharePreUtil.StartUtil.setLanguage(mLanguageMap[position]);
                    // result code telling the caller that the language changed
                    setResult(4660);
                    finish();
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_switch_language;
    }

    /**
     * Locale strings indexed by list position, in the order simplified Chinese, traditional
     * Chinese, English.
     */
    String[] mLanguageMap;

    class LanguageAdapter extends ArrayAdapter<String>{

        public LanguageAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            // Row views are recycled, so the indicator is set on every call, either shown or
            // hidden, instead of only being shown.
            if(mLanguageMap[position].equals(mSelectLanguage)){
                view.findViewById(R.id.check_indicator).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.check_indicator).setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }
}
