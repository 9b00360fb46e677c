/*
 * Shows a paged list of team members for the level held in the static teamLevel. onActivityCreated
 * sends the team request, builds a TeamListAdapter as the list view and adopts that adapter's data
 * list as userList, so rows changed in onNetworkResponse are the rows the adapter shows. The
 * loading flag is raised when loadPage sends a request and cleared when a response is handled. The
 * pageNum field decides whether a response replaces or appends rows, and bindItem fills one
 * TeamViewHolder per user from that list.
 */
package com.privolin.pplive.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privolin.pplive.R;
import com.privolin.pplive.model.CatergoryTag;
import com.privolin.pplive.model.IndustryCatergory;
import com.privolin.pplive.model.User;
import com.privolin.pplive.http.ApiManager;
import com.privolin.pplive.http.NetworkResult;
import com.privolin.pplive.ui.customeview.BaseViewHolder;
import com.privolin.pplive.ui.customeview.PullToRefreshRecyclerView;
import com.privolin.pplive.ui.listener.PauseOnScrollListener;
import com.privolin.pplive.util.ImageOptions;
import com.privolin.pplive.util.LogUtils;
import com.privolin.pplive.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 团队列表
 */
public class FragmentTeamList extends FragmentBase {

  /**
   * Replaced in onActivityCreated by the adapter's own data list; until then it is a separate
   * empty list.
   */
  List<User> userList = new ArrayList<User>();
  /**
   * Read by onNetworkResponse: page 1 replaces all rows and any other value appends them. The
   * loadPage parameter of the same name does not change this field.
   */
  int pageNum = 1;
  PullToRefreshRecyclerView<User> listView;
  /**
   * True from the moment loadPage sends a request until a response is handled; while it is true,
   * loadPage sends nothing.
   */
  private boolean loading = false;

  /**
   * Static, so its value holds across instances; it is sent with every team request and picks the
   * toolbar title in onResume.
   */
  public static int teamLevel;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.team_list_container, container, false);
    return rootView;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    ApiManager.getHttpUtils().getTeamInfo(
        this.getClass().getSimpleName(), teamLevel, pageNum, this);
    LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.container);
    loadPage(pageNum);
    // The adapter must exist before userList is taken from it a few lines below.
    listView = new TeamListAdapter(this, hostActivity);
    // Pauses image loading while the list scrolls or flings.
    listView.getRecyclerView().addOnScrollListener(new PauseOnScrollListener(
        ImageLoader.getInstance(), true, true));
    // From here userList and the adapter share one list, which onNetworkResponse edits before
    // notifying the adapter.
    userList = listView.getDatas();
    linearLayout.addView(listView);
  }

  void loadPage(int pageNum) {
    if (!loading) {
      ApiManager.getHttpUtils().getTeamInfo(
          this.getClass().getSimpleName(), teamLevel, pageNum, this);
      loading = true;
    }
  }

  /**
   * The holder must be a TeamViewHolder, and a null user leaves the row untouched. The type branch
   * sets the gender and service tags, an incomplete profile then overrides them, and the
   * signature, distance and click listener come last.
   */
  void bindItem(final User user, final RecyclerView.ViewHolder holderView, final int position, int viewType) {
    if (user != null) {
      TeamViewHolder teamViewHolder = (TeamViewHolder) holderView;
      // With no head image URL no load is started, and the avatar view keeps whatever it showed
      // before.
      if (!TextUtils.isEmpty(user.getHeadimg())) {
        ImageLoader.getInstance().displayImage(user.getHeadimg() + "@150h_150w_0e",
            teamViewHolder.avatarView,
            ImageOptions.getRoundCornerImageOptions(10));
      }
      teamViewHolder.nicknameView.setText(user.getNickname());

      int userType = user.getUserType();
      int sex = user.getSex(); // 性别： 0 女, 1 男
      // Type 1 shows exactly one gender tag, female for sex 0 and male for any other value, and
      // hides the service tag. Type 2 hides both gender tags. Any other type leaves all three tag
      // views as they were.
      if (user.getUserType( ) == 1) {
        if (sex == 0) {
          teamViewHolder.femaleTagView.setVisibility(View.VISIBLE);
          teamViewHolder.maleTagView.setVisibility(View.GONE);
        } else {
          teamViewHolder.femaleTagView.setVisibility(View.GONE);
          teamViewHolder.maleTagView.setVisibility(View.VISIBLE);
        }
        teamViewHolder.serviceTagView.setVisibility(View.GONE);
      } else if (userType == 2) {
        teamViewHolder.femaleTagView.setVisibility(View.GONE);
        teamViewHolder.maleTagView.setVisibility(View.GONE);
        List<IndustryCatergory> categor = user.getCategorys();

        // Only the first tag of the first category is used: a first category whose tag list starts
        // with a tag named X shows X, while an empty, null or nameless first entry hides the
        // service tag.
        if (categor != null && categor.size() > 0 && categor.get(0) != null) {
          List<CatergoryTag> tagList = categor.get(0).getCategoryList();
          if (tagList != null && tagList.size() > 0 && tagList.get(0) != null) {
            CatergoryTag tag = tagList.get(0);
            if (StringUtils.isEmpty(tag.getName())) {
              teamViewHolder.serviceTagView.setVisibility(View.GONE);
            } else {
              teamViewHolder.serviceTagView.setVisibility(View.VISIBLE);
              teamViewHolder.serviceTagView.setText(tag.getName());
            }
          } else {
            teamViewHolder.serviceTagView.setVisibility(View.GONE);
          }
        } else {
          teamViewHolder.serviceTagView.setVisibility(View.GONE);
        }
      }

      // Runs after the type branch and overrides it: steps 1 hides both gender tags, shows the
      // service tag with the incomplete-profile text and replaces the nickname with the phone
      // number.
      if (user.getSteps() == 1) {
        teamViewHolder.femaleTagView.setVisibility(View.GONE);
        teamViewHolder.maleTagView.setVisibility(View.GONE);
        teamViewHolder.serviceTagView.setVisibility(View.VISIBLE);
        teamViewHolder.serviceTagView.setText("未完善");
        teamViewHolder.nicknameView.setText(user.getMphonenum() + ""); // 资料未完善时用手机号当昵称显示
      }

      String sign = user.getSignat();
      String signature = "";
      if (StringUtils.isEmpty(sign)) {
        signature = getString(R.string.no_sinature); // 签名为空，设置显示暂无个性签名
      } else {
        signature = sign;
      }
      teamViewHolder.signatureView.setText(signature);

      double distance = user.getDis();
      LogUtils.i(simpleClassName, "distance : " + distance);
      // A distance of exactly 0.0 clears the distance text.
      if (distance != 0.0) {
        teamViewHolder.distanceView.setText(StringUtils.m2KM(distance));
      } else {
        teamViewHolder.distanceView.setText("");
      }
      // The listener receives the user's type along with the user.
      teamViewHolder.view.setOnClickListener(new TeamItemClickListener(this, userType, user));
    }
  }

  @Override
  public void onNetworkResponse(int requestId, NetworkResult result) {
    super.onNetworkResponse(requestId, result);
    // On a failed response only the flag and the refresh spinner are reset; the rows stay as they
    // were.
    if (result.getCode() == 0) {
      switch (requestId) {
        // Only request 1024 is handled; a successful response with any other id leaves loading
        // set.
        case 1024:
          List<User> users = result.getObjectList(User.class);
          // Page 1 replaces the list; an empty first page clears it. A null page keeps the old
          // rows.
          if (pageNum == 1) {
            if (users != null) {
              userList.clear();
              userList.addAll(users);
              listView.notifyDataSetChanged();
            }
          } else {
            if (users != null && users.size() > 0) {
              // Insertion starts right after the old rows: with 20 rows and 20 new users, this
              // notifies inserted items 20 through 39.
              int position = userList.size();
              userList.addAll(users);
              listView.getAdapter().notifyItemRangeInserted(position, users.size());
            }
          }
          // More pages can be loaded only when this page came back with at least 20 users; 12
          // users, or a null list, turns load-more off.
          listView.setCanLoadMore(users == null || users.size() < 20 ? false : true);
          listView.setRefreshing(false);
          loading = false;
          break;
      }
    } else {
      loading = false;
      if (listView != null) {
        listView.setRefreshing(false);
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Only levels 1 to 3 set a title; the toolbar is applied either way.
    if (!this.isHidden() && toolbarConfig != null) {
      if (teamLevel == 1) {
        toolbarConfig.title = "一级团队";
      } else if (teamLevel == 2) {
        toolbarConfig.title = "二级团队";
      } else if (teamLevel == 3) {
        toolbarConfig.title = "三级团队";
      }
    }
    setToolbar();
  }

  /**
   * Looks up each row's views once, when the holder is made, so bindItem can set them directly.
   */
  class TeamViewHolder extends BaseViewHolder {

    View view;
    ImageView avatarView;
    TextView nicknameView;
    TextView introView;
    ImageView relationView;
    View maleTagView;
    View femaleTagView;
    TextView serviceTagView;
    TextView distanceView;
    TextView signatureView;
    public TeamViewHolder(View itemView) {
      super(itemView);
      view = itemView;
      avatarView = (ImageView) itemView.findViewById(R.id.headImageView);
      nicknameView = (TextView) itemView.findViewById(R.id.nicknameView);
      introView = (TextView) itemView.findViewById(R.id.introdutionView);
      relationView = (ImageView) itemView.findViewById(R.id.friendsRelationView);
      maleTagView = itemView.findViewById(R.id.maleTagView);
      femaleTagView = itemView.findViewById(R.id.femaleTagView);
      distanceView = (TextView) itemView.findViewById(R.id.tv_distance);
      serviceTagView = (TextView) itemView.findViewById(R.id.sellerServiceTagView);
      signatureView = (TextView) itemView.findViewById(R.id.signatView);
    }
  }
}
