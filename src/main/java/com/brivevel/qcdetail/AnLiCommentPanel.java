/*
 * Shows the comments on one case passed in the launching intent, under a header describing that
 * case, and lets the user post a comment or a reply. On creation it requests the first page of
 * comments and the case detail. Both answers arrive through getIOAuthCallBack, which tells them
 * apart by the request type code. The page number and the chosen reply target are shared by the
 * list listeners, the send button and the callback.
 */
package com.brivevel.qcdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.dranonex.asny.ImageLoader;
import com.brivevel.R;
import com.brivevel.activitymodel.ActivityModel;
import com.brivevel.activitymodel.IOAuthCallBack;
import com.brivevel.activitymodel.XUtilsHelper;
import com.brivevel.adapter.AnLiCommentsAdapter;
import com.brivevel.model.AnLiCommentsModel;
import com.brivevel.model.AnLiModel;
import com.brivevel.model.QiuCeDetailModel;
import com.brivevel.model.UserModel;
import com.brivevel.tool.Tool;
import com.brivevel.view.XListView;

import java.util.HashMap;
import java.util.List;

public class AnLiCommentPanel extends ActivityModel implements
		IOAuthCallBack, XListView.IXListViewListener {
	AnLiModel anLiModel;
	@ViewInject(R.id.imageview)
	private ImageView imageView;
	@ViewInject(R.id.imageview2)
	private ImageView imageView2;
	@ViewInject(R.id.edit)
	private EditText editText;
	@ViewInject(R.id.send)
	private Button send;
	@ViewInject(R.id.xlistview)
	private XListView xListView;
	/**
	 * List position of the comment being replied to, or -1 when none is chosen; set by item taps
	 * and read by sendComments.
	 */
	int index = -1;

	@ViewInject(R.id.text)
	private TextView textView;
	@ViewInject(R.id.text2)
	private TextView textView2;
	@ViewInject(R.id.text3)
	private TextView textView3;
	@ViewInject(R.id.text4)
	private TextView textView4;
	@ViewInject(R.id.text5)
	private TextView textView5;
	@ViewInject(R.id.text6)
	private TextView textView6;
	private QiuCeDetailModel qiuCeDetailModel;

	XUtilsHelper xUtilsHelper;
	private List<AnLiCommentsModel> list;

	private AnLiCommentsAdapter adapter;

	/**
	 * Page sent with the next comment-list request; page 1 replaces the list and higher pages
	 * append to it.
	 */
	int page = 1;
	ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.changeLeftButtonColor(R.drawable.back);
		this.setTitleText("查看评论");
		ViewUtils.inject(instance);
		imageLoader = new ImageLoader(instance);
		xUtilsHelper = new XUtilsHelper(instance, handler);
		anLiModel = (AnLiModel) getIntent()
				.getSerializableExtra("object");
		xListView.setXListViewListener(this);
		xListView.setPullLoadEnable(true);
		xListView.setPullRefreshEnable(true);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendComments();
			}
		});

		// Tapping another user's comment prefills a reply to that user
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position is reduced by one before indexing the list, so tapping position 1
				// selects list entry 0. Comments whose userid matches the current user are
				// skipped.
				if (list.get(arg2 - 1).userid != UserModel
						.getUserModel(instance).id) {
					index = arg2 - 1;
					editText.setText("回复@" + list.get(arg2 - 1).name + ":");
					editText.setSelection(editText.getText().length());
				}
			}
		});

		loadData();
		xUtilsHelper.sendGet("/Order.aspx?action=getDetail" + "&id="
				+ anLiModel.id + "&userid="
				+ UserModel.getUserModel(instance).id, this, XUtilsHelper.qiuce_detail);
	}

	private void loadData() {
		xUtilsHelper.sendGet("/Market.aspx?action=getcommentlist" + "&id="
				+ anLiModel.id + "&pagesize=20&page=" + page, this, XUtilsHelper.commentsList,
				true);
	}

	private void sendComments() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("Userid", UserModel.getUserModel(instance).id);
		params.put("fid", anLiModel.id);
		// Reply fields are sent only while the text still contains the chosen comment's "@name:"
		// tag. If the user erased it, the text goes as a plain comment even though index stays
		// set. The "回复@name:" prefix is stripped from the body.
		if (index != -1
				&& editText.getText().toString()
						.contains("@" + list.get(index).name + ":")) {
			params.put("replyid", list.get(index).userid);
			params.put("reply", list.get(index).contents);
			params.put(
					"contents",
					editText.getText()
							.toString()
							.replace("回复@" + list.get(index).name + ":", ""));
		} else {
			params.put("contents", editText.getText().toString());
		}
		// 1006 is the type code getIOAuthCallBack checks to recognise this post's result.
		xUtilsHelper.sendPost("/Market.aspx?action=comment", 1006, this, params);
	}

	@Override
	public void getIOAuthCallBack(Object result, int type) {
		if (1006 == type) {
			// On success the input is cleared and page 1 is reloaded so the new comment appears.
			if ((Boolean) result) {
				editText.setText("");
				page = 1;
				loadData();
			}
		} else if (type == XUtilsHelper.commentsList) {
			// Page 1 replaces the whole list and later pages append, so page 2 after 20 items
			// gives up to 40.
			if (page == 1 || list == null) {
				list = (List<AnLiCommentsModel>) result;
			} else {
				list.addAll((List<AnLiCommentsModel>) result);
			}

			// The adapter is built once with the first list and afterwards only handed the current
			// list.
			if (adapter == null) {
				adapter = new AnLiCommentsAdapter(instance, list);
				xListView.setAdapter(adapter);
			}
			adapter.setData(list);
			adapter.notifyDataSetChanged();
			xListView.invalidate();
		} else if (type == XUtilsHelper.qiuce_detail) {
			qiuCeDetailModel = (QiuCeDetailModel) result;
			textView.setText(qiuCeDetailModel.title);
			textView2.setText(qiuCeDetailModel.item);
			textView3.setText(qiuCeDetailModel.city);
			textView4.setText(qiuCeDetailModel.start);
			textView5.setText("" + qiuCeDetailModel.comments);
			textView6.setText("" + qiuCeDetailModel.good);
			imageLoader.displayImage("http://www.site.example"
					+ qiuCeDetailModel.img, imageView);
			imageView2.setBackgroundResource(Tool
					.getSatus(qiuCeDetailModel.status));
		}
	}

	@Override
	protected void btn_left() {
		finish();
	}

	@Override
	protected void btn_right() {

	}

	@Override
	protected int getCenterView() {
		return R.layout.anli_pinglun;
	}

	@Override
	public void onRefresh() {
		this.page = 1;
		loadData();
		// Both indicators stop as soon as the request is sent, not when its answer arrives.
		xListView.stopLoadMore();
		xListView.stopRefresh();

	}

	@Override
	public void onLoadMore() {
		// The page is advanced before the request, so loadData asks for the next 20 items and the
		// callback appends them.
		this.page = page + 1;
		loadData();
		xListView.stopLoadMore();
		xListView.stopRefresh();
	}
}
