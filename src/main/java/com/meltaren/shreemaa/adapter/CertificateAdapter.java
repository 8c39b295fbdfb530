/*
 * Binds a RecyclerView of certificate images: each item's image name becomes a server URL loaded
 * through PicassoClient, and a tap on the image hands that item back to the ItemClickListener
 * given to the constructor.
 */
package com.meltaren.shreemaa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.constance.PicassoClient;
import com.meltaren.shreemaa.model.certificate.CertificateDetailsModel;
import com.meltaren.shreemaa.api.RetrofitClient;

import java.util.List;

public class CertificateAdapter extends RecyclerView.Adapter<CertificateAdapter.CertificateView> {
    private final Context context;
    /**
     * Read by position on each bind; the item count is its size.
     */
    List<CertificateDetailsModel> certificateDetailsModels;
    ItemClickListener itemClickListener;

    /**
     * Implemented by the caller to react to a tapped certificate; it gets the model bound to that
     * row.
     */
    public interface ItemClickListener {
        void onClick(CertificateDetailsModel certificateDetailsModel);
    }

    public CertificateAdapter(Context context, List<CertificateDetailsModel> certificateDetailsModels, ItemClickListener itemClickListener) {
        this.context = context;
        this.certificateDetailsModels = certificateDetailsModels;
        this.itemClickListener = itemClickListener;
    }


    public class CertificateView extends RecyclerView.ViewHolder {
        ImageView recyclerImage;

        public CertificateView(View view) {
            super(view);
            recyclerImage = view.findViewById(R.id.recyclerImage);

        }
    }

    @Override
    public CertificateView onCreateViewHolder(ViewGroup parent, int viewType) {
        View vi = LayoutInflater.from(context).inflate(R.layout.layout_main_certificate, parent, false);
        return new CertificateView(vi);
    }

    @Override
    public void onBindViewHolder(CertificateView holder, int position) {
        final CertificateDetailsModel certificateDetailsModel = certificateDetailsModels.get(position);
        // The URL is BASE_URL, then uploads/about/, then the image name, so an image "c1.jpg"
        // gives BASE_URL + "uploads/about/c1.jpg".
        String imgAppUrl = RetrofitClient.BASE_URL + "uploads/about/" + certificateDetailsModel.getImage();
        PicassoClient.showImage(context, imgAppUrl, holder.recyclerImage);

        // The listener captures this position's model; a recycled holder gets a new listener on
        // rebind that points at its new item.
        holder.recyclerImage.setOnClickListener(v -> {
            itemClickListener.onClick(certificateDetailsModel);
        });
    }

    @Override
    public int getItemCount() {
        return certificateDetailsModels.size();
    }

}
