/*
 * Binds cart items to RecyclerView rows and hands quantity changes to CartActivity.updateCart with
 * type id, donation id, new quantity, unit amount and total. There is one view type, so every row
 * is a MainViewHolder whose bindData fills name, description, unit price, quantity, total and an
 * optional event date, then sets the plus and minus handlers. Those handlers read the quantity
 * from the row's text field, recompute quantity times amount, and write it back before calling the
 * activity; the two int fields are scratch values overwritten on each click.
 */
package com.meltaren.shreemaa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltaren.shreemaa.R;
import com.meltaren.shreemaa.activities.CartActivity;
import com.meltaren.shreemaa.model.CartModel;

import java.util.List;

public class CartRecycler_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "CartRecycler_Adapter";
    /**
     * The only view type in use; getItemViewType returns it for every position.
     */
    private static final int ITEM_VIEW = 0;
    private final Context context;
    private final List<CartModel> cartList;
    CartActivity cartActivity;
    int new_qty, total_amt;

    public CartRecycler_Adapter(Context context, List<CartModel> cartList, CartActivity cartActivity) {
        this.context = context;
        this.cartList = cartList;
        this.cartActivity = cartActivity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (viewType == ITEM_VIEW) {
            view = inflater.inflate(R.layout.cart_layout, parent, false);
            return new MainViewHolder(view);
        } else return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type check guards the cast to MainViewHolder.
        if (holder.getItemViewType() == ITEM_VIEW) {
            final MainViewHolder mainViewHolder = (MainViewHolder) holder;
            final CartModel carts = cartList.get(position);
            // The listeners set in bindData keep this position, so it stays the bind-time index
            // until the row is bound again.
            mainViewHolder.bindData(carts, position);
        }
    }

    @Override
    public int getItemCount() {
        return cartList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_VIEW;
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {
        TextView seva_nameTxt, descTxt, eventdateTxt, unitTxt, totalamttext;
        EditText qtyTxt;
        Button minusBtn, plusBtn;

        public MainViewHolder(@NonNull View view) {
            super(view);
            seva_nameTxt = view.findViewById(R.id.seva_nameTxt);
            descTxt = view.findViewById(R.id.descTxt);
            eventdateTxt = view.findViewById(R.id.eventdateTxt);
            qtyTxt = view.findViewById(R.id.qtyTxt);
            unitTxt = view.findViewById(R.id.unitTxt);
            totalamttext = view.findViewById(R.id.totalamttext);
            minusBtn = view.findViewById(R.id.minusBtn);
            plusBtn = view.findViewById(R.id.plusBtn);
        }

        private void bindData(final CartModel carts, final int position) {
            seva_nameTxt.setText(carts.getSevaName() + " (" + carts.getSevaDonationType() + ") ");
            descTxt.setText(carts.getSevaDescription());
            unitTxt.setText(context.getResources().getString(R.string.rs) + carts.getAmount());

            // A stored quantity of 0 is shown as one unit; for example quantity 2 at amount 200
            // shows 400 after the rs string and a space.
            if (carts.getQuantity() != 0) {
                totalamttext.setText(context.getResources().getString(R.string.rs) + " " + carts.getQuantity() * carts.getAmount());
                qtyTxt.setText(carts.getQuantity() + "");
            } else {
                totalamttext.setText(context.getResources().getString(R.string.rs) + carts.getAmount());
                qtyTxt.setText("1");
            }

            // The event date line appears only when the model has one.
            if (carts.getEventDate() == null) {
                eventdateTxt.setVisibility(View.GONE);
            } else {
                eventdateTxt.setVisibility(View.VISIBLE);
                eventdateTxt.setText(carts.getEventDate());
            }

            plusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The text must parse as an int, or parseInt throws; for example "1" at amount
                    // 200 gives 2 and 400, then updateCart("plus", ..., 2, 200, 400).
                    new_qty = Integer.parseInt(qtyTxt.getText().toString()) + 1;
                    total_amt = new_qty * carts.getAmount();
                    totalamttext.setText(context.getResources().getString(R.string.rs) + total_amt);
                    // new_qty is 0 here only when the field read "-1".
                    if (new_qty == 0) {
                        qtyTxt.setText("1");
                    } else {
                        qtyTxt.setText("" + new_qty);
                    }

                    cartActivity.updateCart("plus",
                            cartList.get(position).getSevaDonationTypeId(),
                            cartList.get(position).getSevaDonationId(), new_qty, carts.getAmount(), total_amt);

                }
            });

            // Minus stays visible at quantity 1 in this adapter, so the zero check below is what
            // keeps the count at one or more.
            minusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // From 1 the result is 0: the field and total stay at one unit and nothing is
                    // sent to the activity.
                    new_qty = Integer.parseInt(qtyTxt.getText().toString()) - 1;
                    total_amt = new_qty * carts.getAmount();
                    totalamttext.setText(context.getResources().getString(R.string.rs) + total_amt);

                    if (new_qty == 0) {
                        qtyTxt.setText("1");
                        totalamttext.setText(context.getResources().getString(R.string.rs) + carts.getAmount());
                        return;
                    } else {
                        qtyTxt.setText("" + new_qty);
                    }

                    cartActivity.updateCart("minus",
                            cartList.get(position).getSevaDonationTypeId(),
                            cartList.get(position).getSevaDonationId(), new_qty, carts.getAmount(), total_amt);
                }
            });
        }
    }

}
