/*
 * Lists trustees in a ListView, inflating a fresh row for each position and filling it with the
 * trustee's name, designation and photo. The photo is loaded through PicassoClient from the API
 * base URL plus the about upload folder and the model's file name.
 */
package com.meltaren.shreemaa.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.constance.PicassoClient;
import com.meltaren.shreemaa.model.TrusteeModel;
import com.meltaren.shreemaa.api.RetrofitClient;

import java.util.List;

public class TrusteeAdapter extends BaseAdapter {
    private static final String TAG = "TrusteeAdapter";
    private final List<TrusteeModel> trusteeList;
    private final Context context;
    private final LayoutInflater layoutInflater;

    public TrusteeAdapter(Context context, List<TrusteeModel> data) {
        trusteeList = data;
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return trusteeList.size();
    }

    @Override
    public Object getItem(int i) {
        return trusteeList.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so nothing carries over from a
        // recycled row.
        View view = layoutInflater.inflate(R.layout.layout_trustee_view,parent,false);

        TrusteeModel trustees = trusteeList.get(i);


        // for image
        ImageView imageView = (ImageView)view.findViewById(R.id.profile_image);

        // for particular item
        TextView nametxt = (TextView) view.findViewById(R.id.person_name);
        TextView desgntxt = (TextView) view.findViewById(R.id.person_designation);

        // Same upload folder as the testimonial photos; the full URL is logged for each row.
        String imgurl = RetrofitClient.BASE_URL + "uploads/about/"+trustees.getImage();
        Log.e(TAG, "getViewimgurl : "+imgurl);
        PicassoClient.showImage(context,imgurl,imageView);

        nametxt.setText(trustees.getName());
        desgntxt.setText(trustees.getDesignation());


        return view;
    }


}
