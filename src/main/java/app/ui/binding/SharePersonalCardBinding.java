/*
 * Gives typed access to the views of the shareable personal card layout. Its constraint-layout
 * root holds a header image, name and id texts, fans, followed and liked counts, a medal section
 * with its list, a card view and a QR-code card. inflate builds the tree and delegates to bind,
 * which resolves twenty-five children by id one after another and constructs the binding only when
 * every one is found. The root itself fills two fields, rootView and shareContentPersonalCard, so
 * both refer to the same object. A missing child ends the lookup early with a NullPointerException
 * naming its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;

import com.google.android.material.card.MaterialCardView;

public final class SharePersonalCardBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind always passes the same object here and to
   * shareContentPersonalCard.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView bgShareCard;

  @NonNull
  public final ImageView defaultMedal;

  @NonNull
  public final TextView describe;

  @NonNull
  public final TextView fans;

  /**
   * A ConstraintLayout Layer helper looked up by fans_view_click; bind throws if it is absent,
   * just as for ordinary views.
   */
  @NonNull
  public final Layer fansClick;

  @NonNull
  public final TextView fansNumber;

  @NonNull
  public final TextView followed;

  /**
   * Another Layer helper, found via followed_view_click and required in the same way.
   */
  @NonNull
  public final Layer followedClick;

  @NonNull
  public final TextView followedNumber;

  @NonNull
  public final ImageView gender;

  @NonNull
  public final ImageView header;

  @NonNull
  public final ImageView iconRedPlay;

  @NonNull
  public final ImageView levelImageView;

  @NonNull
  public final TextView liked;

  @NonNull
  public final TextView likedNumber;

  @NonNull
  public final View lineMedal;

  @NonNull
  public final RecyclerView medalRecyclerView;

  /**
   * A nested ConstraintLayout found by the medal_view id rather than taken from the root.
   */
  @NonNull
  public final ConstraintLayout medalView;

  @NonNull
  public final TextView nickName;

  @NonNull
  public final ImageView personalBgView;

  @NonNull
  public final TextView personalCardTip;

  @NonNull
  public final MaterialCardView personalCardView;

  /**
   * A Space widget, which draws nothing but must still be present for bind to succeed.
   */
  @NonNull
  public final Space personalSpaceView;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it and rootView are the same
   * instance.
   */
  @NonNull
  public final ConstraintLayout shareContentPersonalCard;

  @NonNull
  public final MaterialCardView shareQrCode;

  @NonNull
  public final TextView userId;

  /**
   * Stores the references as given and checks nothing itself; bind is what guarantees every field
   * is non-null.
   */
  public SharePersonalCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView bgShareCard, @NonNull ImageView defaultMedal,
      @NonNull TextView describe, @NonNull TextView fans, @NonNull Layer fansClick,
      @NonNull TextView fansNumber, @NonNull TextView followed, @NonNull Layer followedClick,
      @NonNull TextView followedNumber, @NonNull ImageView gender, @NonNull ImageView header,
      @NonNull ImageView iconRedPlay, @NonNull ImageView levelImageView, @NonNull TextView liked,
      @NonNull TextView likedNumber, @NonNull View lineMedal,
      @NonNull RecyclerView medalRecyclerView, @NonNull ConstraintLayout medalView,
      @NonNull TextView nickName, @NonNull ImageView personalBgView,
      @NonNull TextView personalCardTip, @NonNull MaterialCardView personalCardView,
      @NonNull Space personalSpaceView, @NonNull ConstraintLayout shareContentPersonalCard,
      @NonNull MaterialCardView shareQrCode, @NonNull TextView userId) {
    this.rootView = rootView;
    this.bgShareCard = bgShareCard;
    this.defaultMedal = defaultMedal;
    this.describe = describe;
    this.fans = fans;
    this.fansClick = fansClick;
    this.fansNumber = fansNumber;
    this.followed = followed;
    this.followedClick = followedClick;
    this.followedNumber = followedNumber;
    this.gender = gender;
    this.header = header;
    this.iconRedPlay = iconRedPlay;
    this.levelImageView = levelImageView;
    this.liked = liked;
    this.likedNumber = likedNumber;
    this.lineMedal = lineMedal;
    this.medalRecyclerView = medalRecyclerView;
    this.medalView = medalView;
    this.nickName = nickName;
    this.personalBgView = personalBgView;
    this.personalCardTip = personalCardTip;
    this.personalCardView = personalCardView;
    this.personalSpaceView = personalSpaceView;
    this.shareContentPersonalCard = shareContentPersonalCard;
    this.shareQrCode = shareQrCode;
    this.userId = userId;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SharePersonalCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout parameters and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SharePersonalCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that attaching, when requested, happens once through addView; passing
    // true with a null parent fails there.
    View root = inflater.inflate(R.layout.layout_share_personal_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SharePersonalCardBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order of the constructor arguments, and id always holds the one being
    // searched, so a break leaves it pointing at the missing view. For example, if header_view is
    // absent, gender_view has already been found, the block exits there, and the message names
    // header_view.
    missingId: {
      id = R.id.bg_share_personal_card;
      ImageView bgShareCard = rootView.findViewById(id);
      if (bgShareCard == null) {
        break missingId;
      }

      id = R.id.default_medal_view;
      ImageView defaultMedal = rootView.findViewById(id);
      if (defaultMedal == null) {
        break missingId;
      }

      id = R.id.describe_view;
      TextView describe = rootView.findViewById(id);
      if (describe == null) {
        break missingId;
      }

      id = R.id.fans_view;
      TextView fans = rootView.findViewById(id);
      if (fans == null) {
        break missingId;
      }

      id = R.id.fans_view_click;
      Layer fansClick = rootView.findViewById(id);
      if (fansClick == null) {
        break missingId;
      }

      id = R.id.fans_view_number;
      TextView fansNumber = rootView.findViewById(id);
      if (fansNumber == null) {
        break missingId;
      }

      id = R.id.followed_view;
      TextView followed = rootView.findViewById(id);
      if (followed == null) {
        break missingId;
      }

      id = R.id.followed_view_click;
      Layer followedClick = rootView.findViewById(id);
      if (followedClick == null) {
        break missingId;
      }

      id = R.id.followed_view_number;
      TextView followedNumber = rootView.findViewById(id);
      if (followedNumber == null) {
        break missingId;
      }

      id = R.id.gender_view;
      ImageView gender = rootView.findViewById(id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.header_view;
      ImageView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icon_red_play;
      ImageView iconRedPlay = rootView.findViewById(id);
      if (iconRedPlay == null) {
        break missingId;
      }

      id = R.id.level_image_view;
      ImageView levelImageView = rootView.findViewById(id);
      if (levelImageView == null) {
        break missingId;
      }

      id = R.id.liked_view;
      TextView liked = rootView.findViewById(id);
      if (liked == null) {
        break missingId;
      }

      id = R.id.liked_view_number;
      TextView likedNumber = rootView.findViewById(id);
      if (likedNumber == null) {
        break missingId;
      }

      id = R.id.line_medal;
      View lineMedal = rootView.findViewById(id);
      if (lineMedal == null) {
        break missingId;
      }

      id = R.id.medal_recycler_view;
      RecyclerView medalRecyclerView = rootView.findViewById(id);
      if (medalRecyclerView == null) {
        break missingId;
      }

      id = R.id.medal_view;
      ConstraintLayout medalView = rootView.findViewById(id);
      if (medalView == null) {
        break missingId;
      }

      id = R.id.nick_name;
      TextView nickName = rootView.findViewById(id);
      if (nickName == null) {
        break missingId;
      }

      id = R.id.personal_bg_view;
      ImageView personalBgView = rootView.findViewById(id);
      if (personalBgView == null) {
        break missingId;
      }

      id = R.id.personal_card_tip;
      TextView personalCardTip = rootView.findViewById(id);
      if (personalCardTip == null) {
        break missingId;
      }

      id = R.id.personal_card_view;
      MaterialCardView personalCardView = rootView.findViewById(id);
      if (personalCardView == null) {
        break missingId;
      }

      id = R.id.personal_space_view;
      Space personalSpaceView = rootView.findViewById(id);
      if (personalSpaceView == null) {
        break missingId;
      }

      // The root is reused rather than searched for, and id is left unchanged, so this step is
      // never reported as missing; a root that is not a ConstraintLayout throws ClassCastException
      // here.
      ConstraintLayout shareContentPersonalCard = (ConstraintLayout) rootView;

      id = R.id.share_qr_code;
      MaterialCardView shareQrCode = rootView.findViewById(id);
      if (shareQrCode == null) {
        break missingId;
      }

      id = R.id.user_id;
      TextView userId = rootView.findViewById(id);
      if (userId == null) {
        break missingId;
      }

      // Every local is non-null by this point; rootView is cast again, giving the same instance as
      // shareContentPersonalCard.
      return new SharePersonalCardBinding((ConstraintLayout) rootView, bgShareCard, defaultMedal,
          describe, fans, fansClick, fansNumber, followed, followedClick, followedNumber, gender,
          header, iconRedPlay, levelImageView, liked, likedNumber, lineMedal, medalRecyclerView,
          medalView, nickName, personalBgView, personalCardTip, personalCardView, personalSpaceView,
          shareContentPersonalCard, shareQrCode, userId);
    }
    // Reached only through a break; getResourceName turns the numeric id into its package:id/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
