/*
 * Shows a fixed list of names. Tapping one opens UnityPlayerActivity with a URL built from that
 * name, the name as the title, and an id extra of 2.
 */
package com.zenratra.gxmb.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.zenratra.view3d.UnityPlayerActivity;

public class TestFragment extends ListFragment {

    @Override
    public void initView(View view) {
        // The super call attaches the base empty view before the fixed adapter is set.
        super.initView(view);
        String[] data = new String[]{"qianwentonggu","qianwenxiwentonggu","shoutaohu","tainyuankongming","tielimuanji","yurenwentonggu","zhibuiji","zishaping","zuoyi","pingfeng"};
        ArrayAdapter<String> testAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1,android.R.id.text1,data);
        mList.setAdapter(testAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),UnityPlayerActivity.class);
                // The path is a fixed base URL followed by the tapped name and an .assetbundle
                // suffix.
                String name = (String) parent.getItemAtPosition(position);
                intent.putExtra("path","http://192.168.10.116/android/"+name+".assetbundle");
                intent.putExtra("title",name);
                intent.putExtra("id",2);
                startActivity(intent);
            }
        });

    }
}
