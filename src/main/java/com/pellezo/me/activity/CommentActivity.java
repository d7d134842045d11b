/*
 * Shows and posts comments for one moment. onCreate runs initViews, which wires the list, input
 * box, private toggle and listeners, and then loadData, which reads moment_id and requests page 1.
 * Later pages come through the list's load-more listener. Keyboard visibility is inferred in
 * onLayoutChange from how far the comment layout's bottom moves, and it drives the comment bar
 * height, the private option and the reset of reply state. On send, the isReply and isPrivate
 * flags are folded into commentMode, which picks the extra body parameters that sendComment posts.
 */
package com.pellezo.me.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.rey.material.widget.ProgressView;
import com.rey.material.widget.TextView;
import com.pellezo.framework.adapter.BaseListAdapter;
import com.pellezo.framework.cache.BitmapCache;
import com.pellezo.framework.utils.AppManager;
import com.pellezo.framework.utils.UIHelper;
import com.pellezo.framework.widget.MyListView;
import com.pellezo.me.R;
import com.pellezo.me.common.Common;
import com.pellezo.me.common.ImageLoaderEx;
import com.pellezo.me.common.MyApplication;
import com.pellezo.me.common.URLS;
import com.pellezo.me.domain.ComentIntegralModel;
import com.pellezo.me.domain.CommentListModel;
import com.pellezo.me.domain.CommentModel;
import com.pellezo.me.domain.UserModel;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class CommentActivity extends AppCompatActivity
        implements View.OnLayoutChangeListener
{
    private View commentLayout;
    private LinearLayout commentBar;
    private TextView privateButton;
    private RelativeLayout privateLayout;
    private int screenHeight = 0; //屏幕高度
    private int keyboardThreshold = 0; //键盘阀值
    /**
     * Comment bar heights in pixels, converted from 51dp and 91dp; the taller one is used while
     * the keyboard is up and the private option is visible.
     */
    private int collapsedHeight;
    private int expandedHeight;
    /**
     * Target of the next reply, set by setReplyTarget and sent only in modes 2 and 3.
     */
    private String replyUserId;
    private String replyCommentId;
    /**
     * The comment bar's own LayoutParams object, changed in place and applied again on each
     * keyboard change.
     */
    ViewGroup.LayoutParams layoutParams;


    float lastTouchX;
    float lastTouchY;

    private int highlightColor = Color.argb(255, 255, 175, 175);
    ForegroundColorSpan highlightSpan = new ForegroundColorSpan(highlightColor);

    ComentIntegralModel integralModel = new ComentIntegralModel();

    // 0:公开 1:私密 2:公开回复 3:私密回复
    int commentMode = 0;

	Activity activity;
    MyListView listView;
    InputMethodManager inputMethodManager;

    ImageLoaderEx imageLoader;
    BaseListAdapter<CommentModel> commentAdapter;
    List<CommentModel> comments = new ArrayList<CommentModel>();
    CommentListModel commentListModel;
    ProgressView loadMoreProgress;
    EditText inputEdit;
    private Toolbar toolbar;
    BitmapCache loadingDialog;

    private String momentId;
    /**
     * Read once, when the activity object is constructed.
     */
    UserModel user = MyApplication.getUser_2();

    boolean isReply = false; // 是否回复
    boolean isPrivate = false; // 是否私密
    boolean keyboardShown = false; // 键盘是否显示
    boolean hasMore = true; // 是否有更多评论
    /**
     * Starts at 1; loadComments takes the page as an argument instead of reading this field.
     */
    int pageIndex = 1;

    public void initViews()
    {
        setContentView(R.layout.activity_comment);
        activity = this;
        toolbar = (Toolbar) findViewById(R.id.t_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("评论");

		loadingDialog = new BitmapCache(activity);
        listView = (MyListView) findViewById(R.id.lv_comment);

        inputEdit = (EditText) findViewById(R.id.et_resume_com);
        loadMoreProgress = (ProgressView) findViewById(R.id.pv_loadmore);
        privateButton = (TextView) findViewById(R.id.tv_privatemessage);
        commentLayout = (View) findViewById(R.id.rl_coment);
        imageLoader = new ImageLoaderEx(R.mipmap.ic_close_gray_small_18dp);
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // One third of the screen height. For a 1920 px screen this gives 640 px, so only a layout
        // shift larger than that counts as the keyboard opening or closing.
        keyboardThreshold = (screenHeight / 3);
        commentLayout.addOnLayoutChangeListener(this);

        privateLayout = (RelativeLayout) findViewById(R.id.rl_private);
        commentBar = (LinearLayout) findViewById(R.id.ll_conment);

        // Requires commentBar to be found first; the same object is reused for every height
        // change.
        layoutParams = commentBar.getLayoutParams();
        collapsedHeight = Common.dip2px(activity, 51);
        expandedHeight = Common.dip2px(activity, 91);

        listView.setOnTouchListener(new CommentTouchListener(this));

        inputEdit.addTextChangedListener(new CommentTextWatcher(this));
        privateButton.setOnClickListener(new PrivateToggleListener(this));
        commentAdapter = new CommentAdapter(this, activity, comments, R.layout.item_comments);
        listView.setAdapter(commentAdapter);
        listView.setOnItemClickListener(new CommentItemClickListener(this));
    }

    public void loadData()
    {
        // The input manager and moment id are set only here, so showSoftKeyboard and every request
        // that sends momentId depend on loadData having run.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        momentId = getIntent().getStringExtra("moment_id");
        listView.setIsLoading(true);
        loadComments(pageIndex);
        listView.setOnLoadMoreLisenter(new LoadMoreListener(this));
    }

    final void loadComments(int pageIndex)
    {
		HttpUtils http = new HttpUtils();
		// Cache expiry 0 makes each page request reach the server instead of the xUtils cache.
		http.configCurrentHttpCacheExpiry(0);
		RequestParams params = MyApplication.getParams_2();
        params.addQueryStringParameter("pageIndex", "" + pageIndex);
        params.addQueryStringParameter("pageSize", "20");
        params.addQueryStringParameter("momentId", momentId);
		// CommentPageCallback receives the requested page number along with the response.
		http.send(HttpRequest.HttpMethod.GET, URLS.MOMENT_GET_PAGER_COMMENT, params, new CommentPageCallback(this, pageIndex));
    }

    final void deleteComment(final String commentId, int position)
    {
		HttpUtils http = new HttpUtils();
		RequestParams params = MyApplication.getParams_2();
		// The comment id is appended directly to the delete endpoint with no separator added, and
		// the list position is handed to DeleteCommentCallback.
		http.send(HttpRequest.HttpMethod.POST, URLS.MOMENT_DELETE_COMMENT + commentId, params, new DeleteCommentCallback(this, position));
    }

    public void showSoftKeyboard()
    {
        inputEdit.setFocusable(true);
        inputEdit.setFocusableInTouchMode(true);
        inputEdit.requestFocus();
        inputEdit.findFocus();
        // toggleSoftInput flips the current keyboard state, so calling it while the keyboard is
        // already shown would hide it.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    final void setReplyTarget(int position)
    {
        // Guarding on keyboardShown keeps the toggle from closing a keyboard that is already open.
        if(!keyboardShown)
        {
            showSoftKeyboard();
        }
        // The author and comment id are kept for sendComment, which sends them in reply modes.
        replyUserId = comments.get(position).getCommentUserId();
        replyCommentId = comments.get(position).getCommentId();
        // Any draft is cleared so the hint naming the reply target is visible.
        inputEdit.setText("");
        // Only the first character of the nickname is shown, so "Tom" becomes "T*: ". An empty
        // nickname gives "*: ".
        String nickName = comments.get(position).getCommentNickName();
        String replyNickName = (TextUtils.isEmpty(nickName) ? "" : nickName.substring(0,1)) + "*: ";
        inputEdit.setHint(MessageFormat.format("回复@{0}", replyNickName));
    }

    final void enablePrivate()
    {
        // Selected look plus the flag that onClick reads when choosing the comment mode.
        privateButton.setBackgroundResource(R.drawable.btn_moment_private);
        privateButton.setTextColor(activity.getResources().getColor(R.color.white));
        isPrivate = true;
    }

    final void disablePrivate()
    {
        // Restores the unselected look; because every keyboard collapse calls this, privacy does
        // not carry over past a collapse.
        privateButton.setBackgroundResource(R.mipmap.ic_pillowtalk_white);
        privateButton.setTextColor(activity.getResources().getColor(R.color.color_54000000));
        isPrivate = false;
    }

    // 发送评论
    private void sendComment()
    {
        String content = inputEdit.getText().toString().trim();
        // Input that is empty after trimming only shows a toast, and no request is sent.
        if(TextUtils.isEmpty(content))
        {
            UIHelper.toastMessage(activity, "说点什么吧...");
        }
        else
        {
			HttpUtils http = new HttpUtils();
			RequestParams params = MyApplication.getParams_2();
            // CommentFlag and CommentSourceType are sent with the same fixed values in every mode,
            // and momentId ties the comment to this moment.
            params.addBodyParameter("CommentFlag", "-1");
            params.addBodyParameter("CommentContent", content);
            params.addBodyParameter("CommentSourceId", momentId);
            params.addBodyParameter("CommentSourceType", "1");

            // Mode 0 adds nothing beyond the common fields.
            if(commentMode == 0)// 公开评论(发出给大家看的评论)
            {

            }
            else if(commentMode == 1)// 私密评论
            {
                params.addBodyParameter("PrivateFlag", "1");
            }
            else if(commentMode == 2)// 回复评论
            {
                params.addBodyParameter("ReplyToUserId", replyUserId);
                params.addBodyParameter("ReplyToCommentId", replyCommentId);
            }
            else if(commentMode == 3)// 私密回复
            {
                params.addBodyParameter("ReplyToUserId", replyUserId);
                params.addBodyParameter("ReplyToCommentId", replyCommentId);
                params.addBodyParameter("PrivateFlag", "1");
            }

			// AddCommentCallback handles the server response.
			http.send(HttpRequest.HttpMethod.POST, URLS.MOMENT_ADD_COMMENT, params, new AddCommentCallback(this));
        }
    }

    public void onClick(View view)
    {
        switch(view.getId())
        {
            case R.id.iv_r_coment: // 发表评论
            {
                // Maps the two flags to a mode: reply and private give 3, reply only gives 2,
                // private only gives 1, and neither gives 0.
                if(isReply)// 回复
                {
                    if(!isPrivate)
                    {
                        commentMode = 2;
                    }
                    else
                    {
                        commentMode = 3;
                    }
                }
                else// 非回复，占主楼
                {
                    if(!isPrivate)
                    {
                        commentMode = 0;
                    }
                    else
                    {
                        commentMode = 1;
                    }
                }
                sendComment();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        initViews();
        loadData();
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom)
    {
        // 上一次bottom不为0，对比判断
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold))
        {
            // 键盘弹出，显示私密选项
            privateLayout.setVisibility(View.VISIBLE);
            // Reached when the bottom moved up by more than keyboardThreshold, for example from
            // 1800 to 1000 with a 640 px threshold. Zero bottoms are excluded so the first layout
            // pass is not read as a keyboard event.
            keyboardShown = true;
            layoutParams.height = expandedHeight;
            commentBar.setLayoutParams(layoutParams);
        }
        else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold))
        {
            // 键盘收起，隐藏私密选项并重置输入
            privateLayout.setVisibility(View.GONE);
            // The reverse shift. A change smaller than the threshold in either direction leaves
            // all state unchanged.
            layoutParams.height = collapsedHeight;
            commentBar.setLayoutParams(layoutParams);

            keyboardShown = false;
            // Collapsing resets private mode, reply mode, the draft and the hint, so the next
            // comment starts as a plain public one.
            disablePrivate();
            isReply = false;
            inputEdit.setText("");
            inputEdit.setHint("请输入评论...");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        if (menuItem.getItemId() == android.R.id.home)
        {
            // Home closes the screen through AppManager.finishActivity and reports the item as
            // handled.
            AppManager.getAppManager().finishActivity(activity);
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(menuItem);
        }
    }

}
