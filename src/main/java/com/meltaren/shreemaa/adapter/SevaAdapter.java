/*
 * Lists seva donation items in a ListView, each row showing an image, name, description, unit
 * price and an editable quantity with plus and minus buttons that recompute the row total. Tapping
 * add-to-cart hands the item to the Donation_Activity through addToCart and records the row
 * position in selectedItems. Once the add button is hidden, each plus or minus tap sends the new
 * quantity through updateCart and writes it back to the model. Rows whose model already holds a
 * cart quantity are drawn in the in-cart state. total_amt and new_qty are adapter fields shared by
 * every row's listeners, so they keep only the last value computed.
 */
package com.meltaren.shreemaa.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.activities.Donation_Activity;
import com.meltaren.shreemaa.constance.PicassoClient;
import com.meltaren.shreemaa.model.SevaModel;
import com.meltaren.shreemaa.api.RetrofitClient;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SevaAdapter extends BaseAdapter {
    private static final String TAG = "SevaAdapter";
    private final List<SevaModel> sevaList;
    private final Context context;
    private final LayoutInflater layoutInflater;

    /**
     * Shared scratch values: every row's listeners overwrite them, so they carry no per-row state
     * between taps.
     */
    int total_amt;
    int new_qty;

    Donation_Activity donationActivity;
    boolean[] itemChecked ;
    /**
     * Row positions whose add-to-cart was tapped; they are positions rather than ids, so they
     * match the right items only while the list order stays the same.
     */
    private Set<Integer> selectedItems = new HashSet<>();

    public SevaAdapter(Context context, List<SevaModel> data, Donation_Activity donationActivity) {
        sevaList = data;
        this.context = context;
        this.donationActivity = donationActivity;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemChecked = new boolean[data.size()];
    }

    @Override
    public int getCount() {
        return sevaList.size();
    }

    @Override
    public Object getItem(int position) {
        return sevaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view is ignored, so each row gets
        // its own fresh listeners and none pile up on a reused view.
        View convertView = layoutInflater.inflate(R.layout.seva_layout,parent,false);

        SevaModel sevas = sevaList.get(position);

        // for particular item
        TextView nametxt = (TextView) convertView.findViewById(R.id.seva_nameTxt);
        TextView desctxt = (TextView) convertView.findViewById(R.id.descTxt);
        CardView cardBooking =(CardView) convertView.findViewById(R.id.cardViewBooking);
        TextView eventdate = (TextView) convertView.findViewById(R.id.eventdateTxt);
        EditText qtytxt = (EditText) convertView.findViewById(R.id.qtyTxt);
        TextView unittxt = (TextView) convertView.findViewById(R.id.unitTxt);
        TextView totalamttxt = (TextView) convertView.findViewById(R.id.totalamttext);
        Button minusbtn = (Button) convertView.findViewById(R.id.minusBtn);
        Button plusbtn = (Button) convertView.findViewById(R.id.plusBtn);
        AppCompatButton addcartbtn = (AppCompatButton) convertView.findViewById(R.id.addCartBtn);
        Button addedcartbtn = (Button) convertView.findViewById(R.id.addedCartBtn);
        RelativeLayout sevalyt = (RelativeLayout) convertView.findViewById(R.id.sevaLyt);

        ImageView imageSeva=(ImageView) convertView.findViewById(R.id.ImageSeva);

        // The image URL is the API base URL, then the seva_donation upload folder, then the
        // model's file name.
        String imgurl = RetrofitClient.BASE_URL + "uploads/seva_donation/"+sevas.getSevaImage();
        Log.e(TAG, "getViewimgurl : "+imgurl);
        PicassoClient.showImage(context,imgurl,imageSeva);

        nametxt.setText(sevas.getSevaName());
        desctxt.setText(sevas.getSevaDescription());
        unittxt.setText(context.getResources().getString(R.string.rs)+sevas.getAmount());

        Log.e(TAG, "SevagetView : "+sevas.getQuantityInCart());

            // A non-zero cart quantity means the item is already in the cart: the total is
            // quantity times unit amount (3 at 50 shows 150), both cart buttons are hidden and the
            // border marks the row.
            if (sevas.getQuantityInCart() != 0) {
                Log.e(TAG, "SevagetView : "+"if");

                totalamttxt.setText(context.getResources().getString(R.string.rs) + (sevas.getQuantityInCart()*sevas.getAmount()));
                qtytxt.setText(sevas.getQuantityInCart()+"");
                addcartbtn.setVisibility(View.GONE);
                addedcartbtn.setVisibility(View.GONE);
                sevalyt.setBackground(context.getResources().getDrawable(R.drawable.linear_border));
            }
            else
            {
                Log.e(TAG, "SevagetView : "+"else");

                // Not in the cart yet: the quantity defaults to 1, so the total equals the unit
                // amount.
                totalamttxt.setText(context.getResources().getString(R.string.rs) + sevas.getAmount());
                qtytxt.setText("1");
                addcartbtn.setVisibility(View.VISIBLE);
                addedcartbtn.setVisibility(View.GONE);
            }

        eventdate.setVisibility(View.GONE);

            // The watcher is attached after the fields are filled, so the setText calls above do
            // not fire it; it only refreshes the shown total and never touches the cart or the
            // model.
            qtytxt.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.length() != 0){
                        Log.e(TAG, "onTextChanged: "+s );
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,int after) {

                }


                @Override
                public void afterTextChanged(Editable s) {

                    Log.e(TAG, "afterTextChanged: "+s.toString());
                    // A cleared field leaves the previous total on screen; any non-empty text is
                    // parsed and multiplied by the unit amount, e.g. 4 at 25 shows 100.
                    if (s.length() != 0) {
                        int qty_total = Integer.parseInt(s.toString());
                        total_amt = qty_total * sevas.getAmount();
                        totalamttxt.setText(context.getResources().getString(R.string.rs)+total_amt);
                    }
                    if(s.length() == 1){
                        int qty_total = Integer.parseInt(s.toString());
                        total_amt = qty_total * sevas.getAmount();
                        totalamttxt.setText(context.getResources().getString(R.string.rs)+total_amt);

                    }


                }
            });

        // Minus starts hidden at quantity 1, so the buttons alone cannot take the quantity below
        // 1.
        if(qtytxt.getText().toString().equals("1"))
        {
            minusbtn.setVisibility(View.GONE);
        }
        else
        {
            minusbtn.setVisibility(View.VISIBLE);
        }



        plusbtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the field through quantity(), so a cleared field counts as 1 and becomes 2,
            // and a typed 0 becomes 1, which is the only way to reach the first branch below.
            new_qty = quantity(qtytxt) + 1;
            total_amt = new_qty * sevas.getAmount();
            totalamttxt.setText(context.getResources().getString(R.string.rs)+total_amt);

            if(new_qty == 1)
            {
                qtytxt.setText("1");
                minusbtn.setVisibility(View.GONE);
            }
            else
            {
                // Setting the text also fires the watcher, which recomputes the same total.
                qtytxt.setText(new_qty+"");
                minusbtn.setVisibility(View.VISIBLE);
            }

            // already in the cart: push the new quantity through
            if(addcartbtn.getVisibility()==View.GONE)
            {
                // updateCart gets the id, the new quantity, the unit amount and the total; storing
                // the quantity in the model lets a rebuilt row show the same count.
                donationActivity.updateCart(sevaList.get(position).getSevaDonationId(), new_qty, sevas.getAmount(), total_amt);
                sevas.setQuantityInCart(new_qty);
            }

        }
        });

        minusbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only while the minus button is visible; from 2, or a typed 1, this gives 1,
                // which hides the button again.
                new_qty = Math.max(1, quantity(qtytxt) - 1);
                total_amt = new_qty * sevas.getAmount();
                totalamttxt.setText(context.getResources().getString(R.string.rs)+total_amt);

                if(new_qty == 1)
                {
                    qtytxt.setText("1");
                    minusbtn.setVisibility(View.GONE);
                }
                else
                {
                    qtytxt.setText(new_qty+"");
                    minusbtn.setVisibility(View.VISIBLE);
                }

                if(addcartbtn.getVisibility()==View.GONE)
                {
                    donationActivity.updateCart(sevaList.get(position).getSevaDonationId(), new_qty, sevas.getAmount(), total_amt);
                    sevas.setQuantityInCart(new_qty);
                }
            }
        });


        // Rows added through this adapter keep their in-cart styling when redrawn, even while
        // their model quantity is still 0, because the add-to-cart tap below writes no cart
        // quantity to the model.
        if (selectedItems.contains(position)) {
            // Item is selected, keep the value permanently
            addcartbtn.setVisibility(View.GONE);
            addedcartbtn.setVisibility(View.GONE);
            sevalyt.setBackground(context.getResources().getDrawable(R.drawable.linear_border));
        }


        addcartbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addcartbtn.setVisibility(View.GONE);
                        addedcartbtn.setVisibility(View.GONE);
                        sevalyt.setBackground(context.getResources().getDrawable(R.drawable.linear_border));

                        // The total uses the current field, and a cleared field counts as 1, so a
                        // cleared field at amount 100 adds one unit at 100.
                        total_amt = quantity(qtytxt) * sevas.getAmount();
                        // Only addToCart receives the item's kg unit; updateCart is never given
                        // it.
                        donationActivity.addToCart(sevaList.get(position).getSevaDonationId(), sevaList.get(position).getKgUnit(), quantity(qtytxt), sevaList.get(position).getAmount(), total_amt);

                        // Add or remove the item's index from the selectedItems set
                        if (selectedItems.contains(position)) {
                            selectedItems.remove(position);
                        } else {

                            selectedItems.add(position);
                        }
                    }
        });

        return convertView;
    }

    /** The quantity in a row's field; a cleared field counts as the default quantity 1. */
    private static int quantity(EditText qtytxt) {
        return qtytxt.getText().length() == 0 ? 1 : Integer.parseInt(qtytxt.getText().toString());
    }
}
