/*
 * Builds cart rows for a ListView and forwards quantity changes and removals to the hosting
 * CartActivity, passing the row's type id and donation id. Rows with no seva name are shown as
 * custom entries priced by their stored total, with no description or plus button; other rows show
 * unit price, quantity and quantity times price. The plus and minus handlers read the quantity
 * from the row's text field, recompute the total, update the row in place, then call updateCart
 * with the new quantity, unit amount and total.
 */
package com.meltaren.shreemaa.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.activities.CartActivity;
import com.meltaren.shreemaa.constance.PicassoClient;
import com.meltaren.shreemaa.model.CartModel;
import com.meltaren.shreemaa.api.RetrofitClient;

import java.util.List;

public class CartAdapter extends BaseAdapter {
    private static final String TAG = "CartAdapter";
    private final Context context;
    private final LayoutInflater layoutInflater;
    private final List<CartModel> cartList;
    CartActivity cartActivity;
    /**
     * Scratch values shared by every row; each click recomputes both before reading them.
     */
    int new_qty, total_amt;

    public CartAdapter(Context context, List<CartModel> cartList, CartActivity cartActivity) {
        this.cartList = cartList;
        this.context = context;
        this.cartActivity = cartActivity;
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return cartList.size();
    }

    @Override
    public Object getItem(int i) {
        return cartList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so ids change when the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call and the passed-in view is not reused, so each row's
        // listeners are bound to its own widgets.
        view = layoutInflater.inflate(R.layout.cart_layout, viewGroup, false);
        final CartModel carts = cartList.get(i);
        TextView sevaNameTxt = view.findViewById(R.id.seva_nameTxt);
        TextView descTxt = view.findViewById(R.id.descTxt);
        TextView eventdateTxt = view.findViewById(R.id.eventdateTxt);
        final EditText qtyTxt = view.findViewById(R.id.qtyTxt);
        TextView txtQuantity = view.findViewById(R.id.txtQuantity);
        final TextView unitTxt = view.findViewById(R.id.unitTxt);
        final TextView totalamttext = view.findViewById(R.id.totalamttext);
        final Button minusBtn = view.findViewById(R.id.minusBtn);
        final Button plusBtn = view.findViewById(R.id.plusBtn);
        AppCompatButton removeCartBtn = view.findViewById(R.id.removecartBtn);
        ImageView imageSeva = view.findViewById(R.id.ImageSeva);
        RelativeLayout totalLayout = view.findViewById(R.id.totalLyt);
        LinearLayout qtyLayout = view.findViewById(R.id.qtyLyt);

        String imgUrl = RetrofitClient.BASE_URL + "uploads/seva_donation/" + carts.getSevaImage();
        Log.e(TAG, "getViewimgurl : " + imgUrl);
        PicassoClient.showImage(context, imgUrl, imageSeva);

        // Both price fields show getTotalAmt here, and qtyTxt is not set, so the minus-button
        // check below reads the layout's own text.
        if (carts.getSevaName() == null) {//this is custom seva
            Log.e(TAG, "getSevaName: " + carts.getAmount());
            sevaNameTxt.setText(carts.getCustomsevaDonation() + " (" + carts.getSevaDonationType() + ") ");
            unitTxt.setText(context.getResources().getString(R.string.rs) + carts.getTotalAmt());
            totalamttext.setText(context.getResources().getString(R.string.rs) + carts.getTotalAmt());
            descTxt.setVisibility(View.GONE);
            plusBtn.setVisibility(View.GONE);

        } else {
            sevaNameTxt.setText(carts.getSevaName() + " (" + carts.getSevaDonationType() + ") ");
            descTxt.setText(carts.getSevaDescription());
            unitTxt.setText(context.getResources().getString(R.string.rs) + carts.getAmount());

            // A stored quantity of 0 is shown as one unit; for example quantity 3 at amount 150
            // shows 450 after the rs string and a space, while quantity 0 shows 150 and a quantity
            // of "1".
            if (carts.getQuantity() != 0) {
                totalamttext.setText(context.getResources().getString(R.string.rs) + " " + carts.getQuantity() * carts.getAmount());
                qtyTxt.setText(carts.getQuantity() + "");
            } else {
                totalamttext.setText(context.getResources().getString(R.string.rs) + carts.getAmount());
                qtyTxt.setText("1");
            }
        }

        // The event date is hidden for every row in this adapter.
        eventdateTxt.setVisibility(View.GONE);

        // Hiding minus at quantity 1 keeps the buttons from taking the quantity below one.
        if (qtyTxt.getText().toString().equals("1")) {
            minusBtn.setVisibility(View.GONE);
        } else {
            minusBtn.setVisibility(View.VISIBLE);
        }

        plusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field's text must parse as an int, or parseInt throws; for example "2" at
                // amount 150 gives new_qty 3 and total_amt 450, shows minus, and sends
                // updateCart("plus", ..., 3, 150, 450).
                new_qty = Integer.parseInt(qtyTxt.getText().toString()) + 1;
                total_amt = new_qty * carts.getAmount();

                totalamttext.setText(context.getResources().getString(R.string.rs) + total_amt);

                // new_qty is 1 here only when the field read "0".
                if (new_qty == 1) {
                    qtyTxt.setText("1");
                    minusBtn.setVisibility(View.GONE);
                } else {
                    qtyTxt.setText("" + new_qty);
                    minusBtn.setVisibility(View.VISIBLE);
                }

                cartActivity.updateCart("plus",
                        cartList.get(i).getSevaDonationTypeId(),
                        cartList.get(i).getSevaDonationId(), new_qty, carts.getAmount(), total_amt);

            }
        });

        minusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // From 2 this gives 1, which writes "1" and hides minus so the row cannot go
                // lower.
                new_qty = Integer.parseInt(qtyTxt.getText().toString()) - 1;
                total_amt = new_qty * carts.getAmount();
                totalamttext.setText(context.getResources().getString(R.string.rs) + total_amt);

                if (new_qty == 1) {
                    qtyTxt.setText("1");
                    minusBtn.setVisibility(View.GONE);
                } else {
                    qtyTxt.setText("" + new_qty);
                    minusBtn.setVisibility(View.VISIBLE);
                }

               cartActivity.updateCart("minus",
                        cartList.get(i).getSevaDonationTypeId(),
                        cartList.get(i).getSevaDonationId(), new_qty, carts.getAmount(), total_amt);

            }
        });


        removeCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids come from cartList at the position captured when this row was built.
                cartActivity.deleteCart(cartList.get(i).getSevaDonationTypeId(), cartList.get(i).getSevaDonationId());

            }
        });

        return view;
    }
}
