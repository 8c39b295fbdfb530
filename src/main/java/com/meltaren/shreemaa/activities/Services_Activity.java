/*
 * Shows service categories in a horizontal strip and, below it, the first service of the selected
 * category. At start, one category request fills the strip and then loads details for the first
 * category. Tapping a category calls back through ServiceTypeAdapter.ServiceTypeClickListener and
 * loads that category's details. Both requests share one loading dialog built by DialogSetup,
 * which must run first because each request only shows and dismisses it. Details come from the
 * first service in the reply: its image name is appended to the API base URL, and its HTML
 * description is shown as plain text.
 */
package com.meltaren.shreemaa.activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.adapter.ServiceTypeAdapter;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.PicassoClient;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.model.service.ServiceDetailsModel;
import com.meltaren.shreemaa.model.service.ServiceDetailsResponseModel;
import com.meltaren.shreemaa.model.service.ServiceTypeDetailsModel;
import com.meltaren.shreemaa.model.service.ServiceTypeResponseModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Services_Activity extends AppCompatActivity implements View.OnClickListener, ServiceTypeAdapter.ServiceTypeClickListener {
    private static final String TAG = "Services_Activity";
    SharedPreferences sharedPreferences;
    RecyclerView recycleViewServiceType, recycleViewServiceDetails;
    LinearLayout linerLylService, linearLylBack, linerLylNoService, linerLylMain;
    ServiceTypeAdapter serviceTypeAdapter;
    TextView txtServiceName,txtServiceNameMain, txtServiceDesc;
    ImageView scrollRightButton, scrollLeftButton,imgService;
    String user_id, user_name;
    private Dialog ConfirmDialog;

    /**
     * Starts empty and is replaced by the server's list once categories load; the adapter is given
     * that same list.
     */
    private List<ServiceTypeDetailsModel> serviceTypeDetailsModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_services);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        sharedPreferences = SharedPref.getSharedPref(Services_Activity.this);
        ConstanceMethod.Fullscreen(sharedPreferences, Services_Activity.this);
        user_id = sharedPreferences.getString("USER_ID", "");
        user_name = sharedPreferences.getString("USER_NAME", "");


        recycleViewServiceType = findViewById(R.id.recycleViewServiceType);
        linerLylService = findViewById(R.id.linerLylService);
        linearLylBack = findViewById(R.id.linearLylBack);
        txtServiceName = findViewById(R.id.txtServiceName);
        linerLylNoService = findViewById(R.id.linerLylNoService);
        scrollLeftButton = findViewById(R.id.scrollLeftButton);
        scrollRightButton = findViewById(R.id.scrollRightButton);
        linerLylMain = findViewById(R.id.linerLylMain);

        imgService = findViewById(R.id.imgService);
        txtServiceNameMain = findViewById(R.id.txtServiceNameMain);
        txtServiceDesc = findViewById(R.id.txtServiceDesc);


        linearLylBack.setOnClickListener(this);

        // Horizontal, not reversed, so categories scroll sideways with the first one at the left.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recycleViewServiceType.setLayoutManager(manager);
        recycleViewServiceType.setHorizontalScrollBarEnabled(true);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayout when items change.
        recycleViewServiceType.setHasFixedSize(true);
        // Must come before getServiceType, which calls show on ConfirmDialog and would fail if the
        // dialog were still null.
        DialogSetup();
        getServiceType();
        scrollLeftButton.setOnClickListener(view -> {
            // Scroll the RecyclerView to the left when scrollLeftButton is clicked
            recycleViewServiceType.smoothScrollBy(-100, 0);
        });

        scrollRightButton.setOnClickListener(view -> {
            // Scroll the RecyclerView to the right when scrollRightButton is clicked
            recycleViewServiceType.smoothScrollBy(100, 0);
        });

    }

    /**
     * Loads the categories. On code "1" with at least one category it fills the strip and loads
     * details for the first entry. An empty list, an empty body or a network failure shows the
     * no-service layout.
     */
    private void getServiceType() {
        ConfirmDialog.show();
        Call<ServiceTypeResponseModel> call = RetrofitClient.getInstance().getApi().service_category();
        call.enqueue(new Callback<ServiceTypeResponseModel>() {
            @Override
            public void onResponse(Call<ServiceTypeResponseModel> call, Response<ServiceTypeResponseModel> response) {

                // Clearing and reassigning in the same callback means the adapter never sees a mix
                // of old and new categories.
                serviceTypeDetailsModelList.clear();
                ConfirmDialog.dismiss();

                if (response.body() != null) {
                    // contains accepts any code containing "1", such as "1" or "11". The second
                    // test ensures index 0 exists.
                    if (response.body().getCode().contains("1") && !response.body().getServiceCategory().isEmpty()) {
                        linerLylService.setVisibility(View.VISIBLE);
                        linerLylNoService.setVisibility(View.GONE);
                        serviceTypeDetailsModelList = response.body().getServiceCategory();
                        serviceTypeAdapter = new ServiceTypeAdapter(serviceTypeDetailsModelList, Services_Activity.this, Services_Activity.this);
                        recycleViewServiceType.setAdapter(serviceTypeAdapter);
                        txtServiceName.setVisibility(View.VISIBLE);
                        // Old details stay hidden until the getDetails reply shows the panel
                        // again.
                        linerLylMain.setVisibility(View.GONE);
                        // The check above makes sure there is a first category.
                        txtServiceName.setText(serviceTypeDetailsModelList.get(0).getCategoryName());
                        // The first category loads automatically, so the screen opens with details
                        // already requested and no tap needed.
                        getDetails(serviceTypeDetailsModelList.get(0).getCategoryId(),serviceTypeDetailsModelList.get(0).getCategoryName());
                    } }
                else {
                    // Only a null body reaches this branch; the failure callback below sets the
                    // same layout.
                    linerLylService.setVisibility(View.GONE);
                    linerLylNoService.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onFailure(Call<ServiceTypeResponseModel> call, Throwable throwable) {
                ConfirmDialog.dismiss();
                linerLylService.setVisibility(View.GONE);
                linerLylNoService.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the one loading dialog shared by every request: full width, content height, not
     * cancelable, with DialogAnimation. It is shown at once, so the dialog is visible from
     * start-up.
     */
    private void DialogSetup() {
        ConfirmDialog = new Dialog(this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        ConfirmDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ConfirmDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Only the back row is registered with this listener, so other views never reach this
        // method.
        if (view == linearLylBack) {
            onBackPressed();
        }
    }

    /**
     * Called by ServiceTypeAdapter when a category is tapped. The title changes at once, and the
     * old details are hidden so they never appear under the new name while the request runs.
     */
    @Override
    public void onServiceTypeClick(ServiceTypeDetailsModel serviceTypeDetailsModel) {
        txtServiceName.setVisibility(View.VISIBLE);
        linerLylMain.setVisibility(View.GONE);
        txtServiceName.setText(serviceTypeDetailsModel.getCategoryName());
       getDetails(serviceTypeDetailsModel.getCategoryId(),serviceTypeDetailsModel.getCategoryName());

    }

    /**
     * Requests the services for cateid and shows only the first one, titled with cateName rather
     * than a service name. An empty list, another code, a null body or a failure all leave the
     * panel hidden, as both callers set it before calling.
     */
    private void getDetails(String cateid,String cateName) {

        ConfirmDialog.show();

        Call<ServiceDetailsResponseModel> call = RetrofitClient.getInstance().getApi().services(cateid);
        call.enqueue(new Callback<ServiceDetailsResponseModel>() {
            @Override
            public void onResponse(@NonNull Call<ServiceDetailsResponseModel> call, Response<ServiceDetailsResponseModel> response) {
                ConfirmDialog.dismiss();
                if (response.body() != null) {
                    // A category with no services shows only its name.
                    if (response.body().getCode().contains("1") && !response.body().getServices().isEmpty()) {
                        List<ServiceDetailsModel> serviceDetailsModelList = response.body().getServices();
                        linerLylMain.setVisibility(View.VISIBLE);
                        // For an image name "a.jpg" the URL is RetrofitClient.BASE_URL followed by
                        // "products/a.jpg"; PicassoClient loads it into imgService.
                        String imageUrl = RetrofitClient.BASE_URL + "products/" + serviceDetailsModelList.get(0).getImageName();
                       PicassoClient.showImage(Services_Activity.this,imageUrl,imgService);
                        txtServiceNameMain.setText(cateName);
                        String htmlText = serviceDetailsModelList.get(0).getDescription();
                        // Html.fromHtml parses the tags, and String.valueOf drops the styling
                        // spans, so "<b>Puja</b>" is shown as plain "Puja".
                        String plainText = String.valueOf(Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY));
                        txtServiceDesc.setText(plainText);

                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ServiceDetailsResponseModel> call, @NonNull Throwable t) {
                // A failure only closes the dialog; the detail panel stays hidden.
                ConfirmDialog.dismiss();
            }
        });
    }


}
