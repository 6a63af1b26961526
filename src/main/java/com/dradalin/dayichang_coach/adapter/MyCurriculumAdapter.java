/*
 * Shows a list of courses and lets each row cancel its course through a network request. getView
 * fills a row from a CourseInfo, adds a horizontal photo strip when the course has an attachment
 * path, and binds a MyClickListener for that position. A click sends the course id to the cancel
 * URL. The callback from cancelCallBack dismisses the shared loading dialog and, on a success
 * reply, removes that course from mLists and redraws. Tapping a photo opens PhotoActivity with the
 * URL prefix, the tapped index and the full image list.
 */
package com.dradalin.dayichang_coach.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradalin.dayichang_coach.R;
import com.dradalin.dayichang_coach.activity.PhotoActivity;
import com.dradalin.dayichang_coach.bean.CourseListBean;
import com.dradalin.dayichang_coach.config.Constants;
import com.dradalin.dayichang_coach.config.Urls;
import com.dradalin.dayichang_coach.https.XHttpHelper;
import com.dradalin.dayichang_coach.utils.CheckNet;
import com.dradalin.dayichang_coach.utils.JsonUtils;
import com.dradalin.dayichang_coach.utils.LoadingDialog;
import com.dradalin.dayichang_coach.utils.LoginUtils;
import com.dradalin.dayichang_coach.utils.ToastHelper;
import com.dradalin.dayichang_coach.utils.Utils;
import com.dradalin.dayichang_coach.views.HorizontialListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

import org.json.JSONException;

public class MyCurriculumAdapter extends BaseAdapter {
	/**
	 * Shared with the caller and changed here, because a successful cancel removes an item from
	 * this list.
	 */
	private List<CourseListBean.CourseInfo> mLists = null;
	private Context mContext;
	/**
	 * One dialog for the whole adapter; each cancel click shows it and each callback dismisses it.
	 */
	private LoadingDialog dialog;

	public MyCurriculumAdapter(Context mContext, String url,
			List<CourseListBean.CourseInfo> mLists) {
		this.mContext = mContext;
		// urlPrefix is passed to PhotoListAdapter and to PhotoActivity along with the image list.
		this.urlPrefix = url;
		this.mLists = mLists;
		dialog = new LoadingDialog(mContext);
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = ((LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.layout_item1, null);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.item1_title);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.item1_money);
			holder.tv_time = (TextView) convertView.findViewById(R.id.item1_time);
			holder.tv_level = (TextView) convertView
					.findViewById(R.id.item1_level);
			holder.tv_givelessonsaddress = (TextView) convertView
					.findViewById(R.id.item1_address);
			holder.tv_givelessonsperiod = (TextView) convertView
					.findViewById(R.id.item1_period);

			holder.tv_cancelcurriculum = (TextView) convertView
					.findViewById(R.id.item1_cancelcurriculum);
			holder.tv_remark = (TextView) convertView
					.findViewById(R.id.item1_remark1);

			holder.ll_layout = (LinearLayout) convertView
					.findViewById(R.id.item1_layoutlistview);

			holder.hzlistview = (HorizontialListView) convertView
					.findViewById(R.id.horizontiallistview);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(mLists.get(position).getName());
		holder.tv_money.setText(mLists.get(position).getPrice() + "元 /小时");
		holder.tv_time.setText(mLists.get(position).getStartTime() + "-"+mLists.get(position).getEndTime()+"");
		// The stored level is one-based: level 1 becomes index 0 in getLevel.
		holder.tv_level.setText(getLevel(mLists.get(position).getLevel() - 1));
		holder.tv_givelessonsaddress.setText(mLists.get(position)
				.getGiveLessonsAddress());
		holder.tv_givelessonsperiod.setText(mLists.get(position)
				.getGiveLessonsPeriod());
		holder.tv_remark
				.setText(Utils.changeValue1(mLists.get(position).getRemark()));
		// Status 0 shows one label and any other status shows the other, so a recycled row always
		// gets its text replaced.
		if (mLists.get(position).getStatus() == 0) {
			holder.tv_cancelcurriculum.setText("取消课程");
		} else {
			holder.tv_cancelcurriculum.setText("课程已取消");
		}

		// attachmentPath is a field that each bound row overwrites. The item listener gets its own
		// copy of the current value, so binding later rows does not change which images it opens.
		attachmentPath = mLists.get(position).getAttachmentPath();
		// A null path hides the photo strip. A recycled row must be hidden again, since it may
		// have shown another course's photos.
		if (attachmentPath != null) {
			holder.ll_layout.setVisibility(View.VISIBLE);

			// 图集的设置
			PhotoListAdapter hlAdapter = new PhotoListAdapter(mContext,
					urlPrefix, Utils.getImageUrl(attachmentPath));
			holder.hzlistview.setAdapter(hlAdapter);
			holder.hzlistview
					.setOnItemClickListener(new MyItemClickListener(
							attachmentPath));
		} else {
			holder.ll_layout.setVisibility(View.GONE);
		}

		// A new listener is created on each bind, so a recycled view cancels the course at its
		// current position.
		holder.tv_cancelcurriculum.setOnClickListener(new MyClickListener(
				position));

		return convertView;
	}

	/**
	 * Maps 0, 1 and 2 to three fixed labels; any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getLevel(int level) {
		String[] mtext = { "初级 ", "中级", "高级" };

		return mtext[level];
	}

	private String urlPrefix;
	private String attachmentPath;

	public class ViewHolder {
		TextView tv_title, tv_money, tv_time, tv_level, tv_givelessonsaddress,
				tv_givelessonsperiod, tv_remark;
		TextView tv_cancelcurriculum;
		LinearLayout ll_layout;
		HorizontialListView hzlistview;
	}

	/**
	 * When offline, it shows the network dialog and sends nothing. When online, it shows the
	 * loading dialog and requests cancellation by course id, with a callback that knows which
	 * course it cancels.
	 */
	public class MyClickListener implements View.OnClickListener {
		private int mPosition;

		@Override
		public void onClick(View v) {
			if (!CheckNet.checkNet(mContext)) {
				CheckNet.onCreateDialog(mContext);
			} else {
				dialog.show();
				RequestParams params = new RequestParams();
				// The id is read from mLists at click time, using the position captured at bind
				// time.
				params.addQueryStringParameter("id", String.valueOf(mLists.get(
						mPosition).getId()));

				new XHttpHelper(false,
						Urls.CANCELCOURSE_URL, params,
						cancelCallBack(mLists.get(mPosition)));
			}
		}

		public MyClickListener(int position) {
			this.mPosition = position;
		}

	}

	/**
	 * One callback for each cancel request, holding the course it cancels. Both onFailure and
	 * onSuccess dismiss the loading dialog.
	 */
	public RequestCallBack<String> cancelCallBack(final CourseListBean.CourseInfo course) {
		// The callback keeps the course object rather than its index, so removal on success hits
		// the right course even if earlier cancels have shifted positions.
		return new RequestCallBack<String>() {

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				// Only exception code 0 shows the network error toast, but the dialog is dismissed
				// in every case.
				if (exception.getExceptionCode() == 0) {
					new ToastHelper().showToast(mContext, R.string.net_error);
				}
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				// Dismissed before parsing, so no reply outcome leaves the dialog open.
				dialog.dismiss();
				Log.e("返回结果", response.result + "");

				try {
					String result = response.result;
					// The reply is parsed once for each field. A success value other than "true"
					// or "false" matches neither branch, and nothing is shown.
					String success = JsonUtils.fromJson(result).optString(
							"success");
					String code = JsonUtils.fromJson(result).optString("code");
					String message = JsonUtils.fromJson(result)
							.optString("message");
					if (success.equals("true")) {
						// A "true" reply with any other code removes nothing and shows no toast.
						if (code.equals(Constants.returnStatus.STATUS_FLAG_000000)) {

							// This removes the cancelled course, then redraws so the list shrinks by one.
							mLists.remove(course);
							notifyDataSetChanged();
							new ToastHelper().showToast(mContext, R.string.t_cancelcourse_success);
						}

					} else if (success.equals("false")) {
						// ReLogin starts only when both the code and the message match the 999999
						// constants; any other failure shows the server's message as a toast.
						if (code.equals(Constants.returnStatus.STATUS_FLAG_999999)&&message.equals(Constants.returnStatus.STATUS_MESSAGE_999999)) {
							new LoginUtils().ReLogin(mContext);
						} else {
							new ToastHelper().showToast(mContext, message);
						}
					}
				} catch (JSONException e) {
					// A parse failure only prints the stack trace; the dialog has already been
					// dismissed.
					e.printStackTrace();
				}

			}
		};
	}

	/**
	 * Holds the attachment path captured at bind time and rebuilds the image list from it on each
	 * tap.
	 */
	public class MyItemClickListener implements AdapterView.OnItemClickListener {
		private String mlists;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(mContext, PhotoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("URLPREFIX", urlPrefix);
			// The tapped index within the strip, so PhotoActivity can open at that picture.
			bundle.putInt("POSITION", position);
			bundle.putStringArrayList("PICLIST", Utils.getImageUrl(mlists));

			intent.putExtras(bundle);
			mContext.startActivity(intent);
		}

		public MyItemClickListener(String mlists) {
			this.mlists = mlists;
			
		}
	}
}
