/*
 * Shows the sevas for one event type and lets the signed-in user add listed sevas and a single
 * free-form custom seva to a cart kept on the server, with a running item count. onCreate reads
 * the user and role ids from shared preferences and the event from the launch Intent, then starts
 * four Retrofit calls at once: the seva list, the cart count, the event-type strip and any custom
 * entry already in the cart for this event. The ids in event_type_id and cartid are shared by
 * every cart request, and every successful cart reply rewrites cart_totalTxt. Picking a chip in
 * the event-type strip reloads the list through onCategoryClick.
 */
package com.meltaren.shreemaa.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.adapter.EventTypeMainAdapter;
import com.meltaren.shreemaa.adapter.SevaAdapter;
import com.meltaren.shreemaa.api.RetrofitClient;
import com.meltaren.shreemaa.constance.ConstanceMethod;
import com.meltaren.shreemaa.constance.SharedPref;
import com.meltaren.shreemaa.model.CartResponse;
import com.meltaren.shreemaa.model.CustomerDonationDetailsModel;
import com.meltaren.shreemaa.model.CustomerDonationResponceModel;
import com.meltaren.shreemaa.model.EventTypeModel;
import com.meltaren.shreemaa.model.EventTypeResponse;
import com.meltaren.shreemaa.model.SevaModel;
import com.meltaren.shreemaa.model.SevaResponse;
import com.meltaren.shreemaa.network.NetworkChangeListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Registered as the category listener of the horizontal event-type adapter built in getEventTypes,
 * so chip taps arrive in onCategoryClick.
 */
public class Donation_Activity extends AppCompatActivity implements EventTypeMainAdapter.OnCategoryClickListener {
    LinearLayout linearLylBack, linerLylAllEvent;
    ImageView backbtn;
    ImageView cartbtn;
    TextView eventdateTxt, cartcountTxt, event_typeTxt, nosevatext, cart_totalTxt;
    AppCompatButton viewcartBtn, addCustomCartBtn;
    SharedPreferences sharedPreferences;
    /**
     * user_id and role_id fall back to "0" when the preference keys are missing; event_type_id
     * starts as the Intent extra and is replaced on each category click.
     */
    String user_id, event_type_id, event_type, event_date, role_id;
    RecyclerView eventTypeRV;
    ImageView scrollLeftButton, scrollRightButton;
    TextInputEditText edtCustomSeva, edtCustomSevaAmt;
    RecyclerView.LayoutManager RecyclerViewLayoutManager;
    /**
     * Non-cancelable loading dialog; it stays up until a seva-list callback dismisses it.
     */
    private Dialog ConfirmDialog;
    ListView sevaLV;
    SevaAdapter sevaAdapter;
    int cart_amt;
    int cart_amt1;
    EventTypeMainAdapter eventTypeMainAdapter;
    /**
     * Set only from a successful addToCartCustom reply and sent by updateCartCustom; until then it
     * keeps the int default of 0.
     */
    int cartid;
    Button totalTxt;
    RelativeLayout cartLyt;
    /**
     * Reused by each getEventTypes reply, which clears it before refilling.
     */
    List<EventTypeModel> eventTypeList = new ArrayList<>();
    /**
     * Registered in onStart and unregistered in onStop, so it only listens while the screen is
     * started.
     */
    NetworkChangeListener networkChangeListener = new NetworkChangeListener();
    /**
     * Backing list for the seva adapter, cleared and refilled by each seva reply.
     */
    List<SevaModel> sevaList = new ArrayList<>();
    private static final String TAG = "Donation_Activity";
    /**
     * Trimmed copies of the custom fields, written by IsAllFillCustom on each check.
     */
    String CustomSevaStr,CustomSevaAmtStr;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_donation);
        // The dialog's layout, width and animation are set before the first show so it opens full
        // width with the custom animation.
        ConfirmDialog = new Dialog(this);
        ConfirmDialog.setContentView(R.layout.loading_dialog_layout);
        ConfirmDialog.getWindow().setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Back presses and outside taps can't close it, so the user waits for the seva list.
        ConfirmDialog.setCancelable(false);
        ConfirmDialog.getWindow().getAttributes().windowAnimations
                = R.style.DialogAnimation;
        ConfirmDialog.show();
        sharedPreferences = SharedPref.getSharedPref(this);
        ConstanceMethod.Fullscreen(sharedPreferences,this);
        user_id = sharedPreferences.getString("USER_ID", "0");
        role_id = sharedPreferences.getString("ROLE_ID", "0");
        backbtn = findViewById(R.id.backbtn);
        linearLylBack = findViewById(R.id.linearLylBack);
        linerLylAllEvent = findViewById(R.id.linerLylAllEvent);
        cartbtn = findViewById(R.id.cartbtn);
        cartcountTxt = findViewById(R.id.cartcountTxt);
        event_typeTxt = findViewById(R.id.event_typeTxt);
        eventdateTxt = findViewById(R.id.eventdateTxt);
        nosevatext = findViewById(R.id.nosevatext);
        sevaLV = findViewById(R.id.sevaLV);
        cart_totalTxt = findViewById(R.id.cart_totalTxt);
        viewcartBtn = findViewById(R.id.viewcartBtn);
        eventTypeRV = findViewById(R.id.eventTypeRV);
        scrollLeftButton = findViewById(R.id.scrollLeftButton);
        scrollRightButton = findViewById(R.id.scrollRightButton);
        // Toggles the full event panel; the label shows the action the next tap will do, so "View
        // More" while hidden and "View Less" while shown.
        eventdateTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(linerLylAllEvent.getVisibility() == View.VISIBLE){
                    linerLylAllEvent.setVisibility(View.GONE);
                    eventdateTxt.setText("View More");
                } else{
                    linerLylAllEvent.setVisibility(View.VISIBLE);
                    eventdateTxt.setText("View Less");
                }
            }
        });
        // Each arrow tap scrolls the strip 100 pixels, left for the negative offset and right for
        // the positive one.
        scrollLeftButton.setOnClickListener(v -> eventTypeRV.smoothScrollBy(-100, 0));
        scrollRightButton.setOnClickListener(v -> eventTypeRV.smoothScrollBy(100, 0));

        RecyclerViewLayoutManager = new LinearLayoutManager(Donation_Activity.this);
        eventTypeRV.setLayoutManager(RecyclerViewLayoutManager);
        // The horizontal manager set next replaces the vertical one, so the event types lay out in
        // a single scrolling row.
        LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(Donation_Activity.this, LinearLayoutManager.HORIZONTAL, false);
        eventTypeRV.setLayoutManager(horizontalLayoutManagaer);

        Intent intent = getIntent();
        // Extras that are missing come back null, and the title then shows nothing.
        event_type_id = intent.getStringExtra("event_type_id");
        event_type = intent.getStringExtra("event_type");
        event_date = intent.getStringExtra("event_date");
        event_typeTxt.setText(event_type);

        Log.e(TAG, "onCreateDonation: "+event_type_id );
        Log.e(TAG, "onCreateDonation: "+event_type );

        // This button opens the dashboard but leaves this activity on the back stack, unlike the
        // layout handler below which also finishes it.
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(Donation_Activity.this, DashboardActivity.class);
                startActivity(intent1);
            }
        });

        linearLylBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(Donation_Activity.this, DashboardActivity.class);
                startActivity(intent1);
                finish();
            }
        });

        // event_type_id may differ from the launch extra after a category click, while event_type
        // and event_date are still the values from the Intent.
        viewcartBtn.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 Intent intent1 = new Intent(Donation_Activity.this, CartActivity.class);
                 intent1.putExtra("backpage", "donation");
                 intent1.putExtra("event_type_id", event_type_id);
                 intent1.putExtra("event_type", event_type);
                 intent1.putExtra("event_date", event_date);
                 startActivity(intent1);
             }
         });


        // These requests run in parallel and their replies can arrive in any order; each writes
        // only its own views.
        getEventSevas();
        getCartCount();
        getEventTypes();
        ConstanceMethod.ValidateLogin(this);
        ConfirmDialog.show();
        // The footer holding the custom seva fields is inflated without a parent, since the
        // ListView takes ownership of it once it is added as a footer.
        LayoutInflater li = getLayoutInflater();
        View custom = li.inflate(R.layout.static_footer, null);
        edtCustomSeva = (TextInputEditText) custom.findViewById(R.id.edtCustomSeva);
        edtCustomSevaAmt = (TextInputEditText) custom.findViewById(R.id.edtCustomSevaAmt);
        addCustomCartBtn =  (AppCompatButton) custom.findViewById(R.id.addCustomCartBtn);



        // Runs after each edit of the custom name, cleaning the text and then pushing the name and
        // amount to the cart entry.
        edtCustomSeva.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not used
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Not used
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remove special characters using regex
                String text = s.toString();
                // Keeps only ASCII letters, digits, space, underscore, hyphen and parentheses, so
                // "Puja@#1" becomes "Puja1". The replace fires this watcher again, but the cleaned
                // text no longer matches, so it stops after one extra pass.
                if (text.matches(".*[^a-zA-Z0-9 _\\-()]+.*")) {
                    s.replace(0, s.length(), text.replaceAll("[^a-zA-Z0-9 _\\-()]+", ""));
                }

                // Remove high and low surrogates
                for (int i = 0; i < s.length(); i++) {
                    char ch = s.charAt(i);
                    if (Character.isHighSurrogate(ch) || Character.isLowSurrogate(ch)) {
                        // Stepping i back keeps the loop on the character that slid into position
                        // i after the deletion.
                        s.delete(i, i + 1);
                        i--; // Adjust index after deletion
                    }
                }

                // Check if cSevaAmount is empty or not
                String cSevaAmountStr = edtCustomSevaAmt.getText().toString();
                String wholeAmountStr = edtCustomSevaAmt.getText().toString();
                if (!cSevaAmountStr.isEmpty()) {
                    // Only the whole-number part is sent, so "250.75" becomes "250" and the amount
                    // and total both go out as 250.
                    String[] parts = cSevaAmountStr.split("\\.");
                    wholeAmountStr = parts[0];
                }
                // With no amount there is nothing to parse, so no request is made.
                if (wholeAmountStr.isEmpty()) {
                    return;
                }

                // Call the method to handle the operation
                updateCartCustom(event_type_id, edtCustomSeva.getText().toString(), Integer.parseInt(wholeAmountStr), Integer.parseInt(wholeAmountStr));
            }
        });




        // Brings up a numeric keyboard for the amount field.
        edtCustomSevaAmt.setInputType(InputType.TYPE_CLASS_NUMBER);

        InputFilter[] customSevaFilters = new InputFilter[]{
                new InputFilter.LengthFilter(7)
        };
        // The amount field's filters are replaced wholesale further down, so this length filter
        // does not stay; the seven-digit limit is then held by the watcher below.
        edtCustomSevaAmt.setFilters(customSevaFilters);
        // The field starts at 1; the amount watcher is not attached yet, so this text triggers
        // nothing.
        edtCustomSevaAmt.setText("1");
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.length() == 0) {
                    return null;
                }
                // Rejects any insert at the start that begins with "0": typing "0" into an empty
                // field or in front of "5" is dropped, while "1" then "0" gives "10" because that
                // zero lands at position 1.
                if (dstart == 0 && source.toString().startsWith("0")) {
                    return "";
                }
                return null;
            }
        };
        edtCustomSevaAmt.setFilters(new InputFilter[]{filter});
        edtCustomSevaAmt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // No-op
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cuts input longer than seven digits back to its first seven, so the value tops
                // out at 9999999 and always fits an int. The setText re-enters this method with
                // seven characters, so the cut happens once, and the selection puts the cursor
                // back at the end.
                if (s.length() > 7) {
                    String modifiedString = s.subSequence(0, 7).toString();
                    edtCustomSevaAmt.setText(modifiedString);
                    edtCustomSevaAmt.setSelection(modifiedString.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // No-op
            }
        });


        // Only one custom entry is added: on a valid form the button is hidden and both fields are
        // locked so the values sent can't be edited from the screen.
        addCustomCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsAllFillCustom()) {
                    addCustomCartBtn.setVisibility(View.GONE);
                    // The amount and the total are sent as the same integer parsed from the amount
                    // field.
                    addToCartCustom(event_type_id,edtCustomSeva.getText().toString(),Integer.parseInt(edtCustomSevaAmt.getText().toString()),Integer.parseInt(edtCustomSevaAmt.getText().toString()));
                    edtCustomSevaAmt.setEnabled(false);
                    edtCustomSeva.setEnabled(false);
                }
            }
        });

        // Looks up the custom entry already in the cart for this user and the launch event. When
        // one exists, the add button is hidden and the fields are filled and locked, so a second
        // custom entry can't be added.
        RetrofitClient.getInstance()
                .getApi()
                .cart_list_by_event(user_id,event_type_id)
                .enqueue(new Callback<CustomerDonationResponceModel>() {
                    @Override
                    public void onResponse(Call<CustomerDonationResponceModel> call, Response<CustomerDonationResponceModel> response) {
                        if (response.body() != null) {
                            Log.e(TAG, "CartonResponse: "+response.body().getCode() );
                            // As in every reply here, success is a code that contains the digit
                            // "1", so "1" and "10" both count.
                            if (response.body().getCode().contains("1")) {
                                addCustomCartBtn.setVisibility(View.GONE);
                                List<CustomerDonationDetailsModel> cartList = new ArrayList<>();
                                cartList.addAll(response.body().getCart());
                                // The amount is written before the name because setting the name
                                // fires the name watcher, which then sends an update with this
                                // amount.
                                edtCustomSevaAmt.setText(String.valueOf(cartList.get(0).getTotalAmt()));
                                edtCustomSevaAmt.setEnabled(false);
                                edtCustomSeva.setText(String.valueOf(cartList.get(0).getCustomSevaDonation()));
                                edtCustomSeva.setEnabled(false);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CustomerDonationResponceModel> call, Throwable t) {
                        Log.e(TAG, "onFailure: "+t.getMessage() );
                    }
                });

       // The footer goes in before the seva adapter is set; Retrofit on Android delivers replies
       // on the main thread, so no seva callback can call setAdapter before onCreate returns.
       sevaLV.addFooterView(custom);

        // Tapping either custom field focuses it and asks for the soft keyboard, since the fields
        // sit in a list footer.
        setupEditTextClickListeners();

    }

    /**
     * Checks the name first and then the amount, marking and focusing only the first empty field.
     * It returns true only when both trimmed values are non-empty, so a name of just spaces fails.
     */
    private boolean IsAllFillCustom() {
        CustomSevaStr = edtCustomSeva.getText().toString().trim();
        CustomSevaAmtStr = edtCustomSevaAmt.getText().toString().trim();

        if (CustomSevaStr.isEmpty()) {
            edtCustomSeva.setError("Custom Seva Name cannot be empty");
            edtCustomSeva.requestFocus();
        } else if (CustomSevaAmtStr.isEmpty()) {
            edtCustomSevaAmt.setError("Custom Seva Amt. cannot be empty");
            edtCustomSevaAmt.requestFocus();
        }  else {
            return true;
        }
        return false;
    };

    private void setupEditTextClickListeners() {
        edtCustomSeva.setOnClickListener(view -> showKeyboard(edtCustomSeva));
        edtCustomSevaAmt.setOnClickListener(view -> showKeyboard(edtCustomSevaAmt));
    }

    /**
     * SHOW_IMPLICIT asks for the keyboard as a non-forced request, and nothing happens if the
     * input service is unavailable.
     */
    private void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * This loads the sevas for the event type passed in the Intent. It is the only callback that
     * dismisses the loading dialog on first open, on success, on an empty result, on a reply with
     * no body and on failure alike.
     */
    private void getEventSevas() {
        // Uses event_type_id as read from the Intent, since no category click can have run yet.
        Log.e(TAG, "getEventSevas-user_id: "+user_id );
        RetrofitClient.getInstance()
                .getApi()
                .get_event_seva(user_id,event_type_id)
                .enqueue(new Callback<SevaResponse>() {
                    @Override
                    public void onResponse(Call<SevaResponse> call, Response<SevaResponse> response) {
                        if (response.body() != null) {
                            Log.e(TAG, "SevaonResponse: "+response.body().getCode() );
                            // Each success replaces the list contents and builds a new adapter
                            // over them instead of updating the old one.
                            if (response.body().getCode().contains("1")) {
                                sevaLV.setVisibility(View.VISIBLE);
                                nosevatext.setVisibility(View.GONE);
                                sevaList.clear();
                                sevaList.addAll(response.body().getSevaList());
                                sevaAdapter = new SevaAdapter(Donation_Activity.this, sevaList, Donation_Activity.this);
                                sevaLV.setAdapter(sevaAdapter);
                                ConfirmDialog.dismiss();
                            } else {
                                ConfirmDialog.dismiss();
                                sevaLV.setVisibility(View.GONE);
                                nosevatext.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A reply with no body goes through the failure path, hiding the list
                            // and showing the empty message.
                            onFailure(call, new HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<SevaResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: "+t.getMessage() );
                        ConfirmDialog.dismiss();
                        sevaLV.setVisibility(View.GONE);
                        nosevatext.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Saves the one custom seva for the current event and keeps the returned cart id in cartid for
     * later updates.
     */
    public void addToCartCustom(String event_type_id, String custom_seva_name, int amount, int total) {
        Log.e(TAG, "addToCartCustom: "+event_type_id );
        Log.e(TAG, "addToCartCustom: "+custom_seva_name );
        Log.e(TAG, "addToCartCustom: "+amount );
        RetrofitClient.getInstance()
                .getApi()
                .save_cart_custom(user_id, event_type_id, custom_seva_name, amount, total)
                .enqueue(new Callback<CartResponse>() {
                    @Override
                    public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                        Log.e(TAG, "CartonResponse: "+response );
                        if (response.body() != null) {
                            Log.e(TAG, "CartonResponse1: "+response.body().getCart_count() );
                            // Only a success code updates the count and cartid; other codes and
                            // failures leave them unchanged and show no message.
                            if (response.body().getCode().contains("1")) {
                                Toast.makeText(getApplicationContext(), "Added to cart", Toast.LENGTH_SHORT).show();
                                cartid = response.body().getCart_id();
                                cart_totalTxt.setText(response.body().getCart_count() + " items");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CartResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: "+t.getMessage() );
                    }
                });
    }

    /**
     * Updates the custom entry identified by cartid with a new name and amount; a success
     * refreshes the item count.
     */
    public void updateCartCustom(String event_type_id, String custom_seva_name, int amount, int total) {
       Log.e(TAG, "updateCartCustom: "+total );
        RetrofitClient.getInstance()
                .getApi()
                .update_cart_custom(user_id, event_type_id, custom_seva_name, amount, total, cartid)
                .enqueue(new Callback<CartResponse>() {
                    @Override
                    public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                        if (response.body() != null) {
                            if (response.body().getCode().contains("1")) {
                                cart_totalTxt.setText(response.body().getCart_count() + " items");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CartResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: "+t.getMessage() );
                    }
                });
    }

    /**
     * Saves a listed seva with quantity, unit price and line amount under the current
     * event_type_id and the user's role. The toast and count update happen only on a success code.
     */
    public void addToCart(String seva_id, String seva_name, int quantity, float seva_amt, int amount) {
        Log.e(TAG, "addToCart: "+user_id );
        Log.e(TAG, "addToCart: "+event_type_id );
        Log.e(TAG, "addToCart: "+seva_id );
        Log.e(TAG, "addToCart: "+seva_name );
        Log.e(TAG, "addToCart: "+quantity);
        Log.e(TAG, "addToCart: "+seva_amt );
        Log.e(TAG, "addToCart: "+amount );
        RetrofitClient.getInstance()
                .getApi()
                .save_cart(user_id, role_id, event_type_id, seva_id, seva_name, quantity, seva_amt, amount)
                .enqueue(new Callback<CartResponse>() {
                    @Override
                    public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                        Log.e(TAG, "CartonResponse: "+response );
                        if (response.body() != null) {
                            Log.e(TAG, "CartonResponse1: "+response.body().getCart_count() );
                            if (response.body().getCode().contains("1")) {
                                Toast.makeText(getApplicationContext(), "Added to cart", Toast.LENGTH_SHORT).show();
                                cart_totalTxt.setText(response.body().getCart_count() + " items");
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<CartResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: "+t.getMessage() );
                    }
                });
    }

    public void removeCart() {

    }

    /**
     * Asks for the user's cart count across all events; on any failure the label keeps its last
     * value.
     */
    public void getCartCount() {
        RetrofitClient.getInstance()
                .getApi()
                .cart_count(user_id)
                .enqueue(new Callback<CartResponse>() {
                    @Override
                    public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                        if (response.body() != null) {
                            if (response.body().getCode().contains("1")) {
                                cart_totalTxt.setText(response.body().getCart_count() + " items");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CartResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: "+t.getMessage() );
                    }
                });
    }

    /**
     * Updates a listed seva line under the current event_type_id; only the quantity and amount are
     * sent with the seva id.
     */
    public void updateCart(String seva_id, int quantity, float seva_amt, int amount) {
        Log.e(TAG, "updateCart: "+amount );
        RetrofitClient.getInstance()
                .getApi()
                .update_cart(user_id, event_type_id, seva_id, quantity, amount)
                .enqueue(new Callback<CartResponse>() {
                    @Override
                    public void onResponse(Call<CartResponse> call, Response<CartResponse> response) {
                        if (response.body() != null) {
                            if (response.body().getCode().contains("1")) {
                                cart_totalTxt.setText(response.body().getCart_count() + " items");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CartResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: "+t.getMessage() );
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes this activity first, and the dashboard is then started.
        super.onBackPressed();
        Intent intent1 = new Intent(Donation_Activity.this, DashboardActivity.class);
        startActivity(intent1);
        finish();
    }

    /**
     * Loads every event type into the horizontal strip; the adapter gets this activity as its
     * click listener. On failure or a non-success code the strip stays as it was.
     */
    public void getEventTypes() {
            RetrofitClient.getInstance()
                .getApi()
                .get_event_types()
                .enqueue(new Callback<EventTypeResponse>() {
                    @Override
                    public void onResponse(Call<EventTypeResponse> call, Response<EventTypeResponse> response) {
                        if (response.body() != null) {
                            Log.e(TAG, "onResponseEvents: "+response.body().getCode() );
                            if (response.body().getCode().contains("1")) {
                                eventTypeList.clear();
                                eventTypeList.addAll(response.body().getEventTypes());
                                eventTypeMainAdapter = new EventTypeMainAdapter(Donation_Activity.this, Donation_Activity.this, eventTypeList);
                                eventTypeRV.setAdapter(eventTypeMainAdapter);

                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<EventTypeResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t.getMessage());
                    }
                });

    }


    /**
     * Picking another event type reloads the seva list in place and makes it event_type_id, so
     * cart calls made afterwards use the chosen event.
     */
    @Override
    public void onCategoryClick(EventTypeModel event) {
        // The dialog is dismissed in every callback branch.
        event_type_id = event.getSevaDonationTypeId();
        // Shown again for the reload; both seva callbacks below dismiss it.
        ConfirmDialog.show();
        RetrofitClient.getInstance()
                .getApi()
                .get_event_seva(user_id, event.getSevaDonationTypeId())
                .enqueue(new Callback<SevaResponse>() {
                    @Override
                    public void onResponse(Call<SevaResponse> call, Response<SevaResponse> response) {
                        if (response.body() != null) {
                            Log.e(TAG, "SevaonResponse: " + response.body().getCode());
                            if (response.body().getCode().contains("1")) {
                                sevaLV.setVisibility(View.VISIBLE);
                                nosevatext.setVisibility(View.GONE);
                                sevaList.clear();
                                sevaList.addAll(response.body().getSevaList());
                                sevaAdapter = new SevaAdapter(Donation_Activity.this, sevaList, Donation_Activity.this);
                                sevaLV.setAdapter(sevaAdapter);
                                ConfirmDialog.dismiss();
                            } else {
                                ConfirmDialog.dismiss();
                                sevaLV.setVisibility(View.GONE);
                                nosevatext.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // A reply with no body is handled like a failure, showing the empty
                            // message.
                            onFailure(call, new HttpException(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<SevaResponse> call, Throwable t) {
                        Log.e(TAG, "onFailure: " + t.getMessage());
                        ConfirmDialog.dismiss();
                        sevaLV.setVisibility(View.GONE);
                        nosevatext.setVisibility(View.VISIBLE);
                    }
                });
        // The panel collapses and its label resets right away, without waiting for the seva reply.
        linerLylAllEvent.setVisibility(View.GONE);
        eventdateTxt.setText("View More");
    }

    @Override
    protected void onStart() {
        // CONNECTIVITY_ACTION is the system broadcast for network changes, used here to drive the
        // shared listener.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // From Android 13 the overload with an export flag is used; older versions only have the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(networkChangeListener, intentFilter, RECEIVER_EXPORTED);
        } else {
            registerReceiver(networkChangeListener, intentFilter);
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Matches the registration in onStart, so each start/stop cycle registers and unregisters
        // the receiver once.
        unregisterReceiver(networkChangeListener);
        super.onStop();
    }
}
