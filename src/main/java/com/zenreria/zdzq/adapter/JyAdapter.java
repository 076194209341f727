/*
 * Binds refuel records to item_jy rows, putting the record's date in one text view and a single
 * figure, chosen by the type number, in the other.
 */
package com.zenreria.zdzq.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zenreria.zdzq.R;
import com.zenreria.zdzq.entity.JyjlModel;

/**
 * The list of all refuel records: each row shows the date and, by type, the amount (1), litres
 * (2), distance (3) or price (4).
 */
public class JyAdapter extends BaseQuickAdapter<JyjlModel, BaseViewHolder> {
    private int type;

    public JyAdapter(int type) {
        super(R.layout.item_jy);
        this.type = type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, JyjlModel item) {
        String value;
        // Numbers are joined by string concatenation, so double fields print with a decimal
        // ("300.0元") and the int distance without one ("0km"). Any type outside 1 to 4 leaves the
        // value empty.
        switch (type) {
            case 1:
                value = item.getSummoney() + "元";
                break;
            case 2:
                value = item.getJyl() + "L";
                break;
            case 3:
                value = item.getKilometre() + "km";
                break;
            case 4:
                value = item.getPrice() + "元/L";
                break;
            default:
                value = "";
        }
        holder.setText(R.id.tvTime, item.getTime()).setText(R.id.tvValue, value);
    }
}
