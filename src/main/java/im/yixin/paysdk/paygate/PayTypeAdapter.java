/*
 * Feeds the pay-option list built by PayGateActivity into a ListView. It inflates the row layout
 * only when no recycled view is given, then fills in the icon, name and detail. Layouts, ids and
 * drawables are all resolved by name in the host package through getId, so the host app must ship
 * them.
 */
package im.yixin.paysdk.paygate;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class PayTypeAdapter extends BaseAdapter
{
	private List<PayGateActivity.PayType> mPayTypeList;
	private Context mContext;

	public PayTypeAdapter(Context context, List<PayGateActivity.PayType> data)
	{
		mPayTypeList = data;
		mContext = context;
	}

	@Override
	public int getCount()
	{
		return mPayTypeList != null ? mPayTypeList.size() : 0;
	}

	@Override
	public PayGateActivity.PayType getItem(int position)
	{
		// Gives null past the end of the list; PayGateActivity's click listener checks for that.
		return mPayTypeList != null && mPayTypeList.size() > position ? mPayTypeList.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0; the click listener goes by position instead.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			convertView = View.inflate(mContext, getId("yx_pay_gate_list_item", "layout"), null);
		}

		ImageView thumbnail = (ImageView) convertView.findViewById(getId("yx_paygate_list_item_type_thumbnail", "id"));
		int payToolType = getItem(position).getPayToolType();
		int rId;
		// The icon follows the payment type rule: types 1 and 2 get their own drawables, and any
		// other type gets the third drawable.
		if(payToolType == 1)
		{
			rId = getId("yx_pay_alipay", "drawable");
		}
		else if(payToolType == 2)
		{
			rId = getId("yx_pay_unionpay", "drawable");
		}
		else
		{
			rId = getId("yx_pay_mobilepay", "drawable");
		}
		thumbnail.setImageResource(rId);

		TextView name = (TextView) convertView.findViewById(getId("yx_paygate_list_item_type_name", "id"));
		name.setText(getItem(position).getName());

		TextView detail = (TextView) convertView.findViewById(getId("yx_paygate_list_item_type_detail", "id"));
		detail.setText(getItem(position).getDetail());

		return convertView;
	}

	private int getId(String name, String type)
	{
		// getIdentifier gives 0 when no resource has that name and type.
		return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
	}
}
