/*
 * Binds every view that the activity_editor layout must contain to a typed final field, so callers
 * reach the editor's widgets without doing their own lookups. The inflate methods build the view
 * tree from R.layout.activity_editor, optionally add it to a parent, and then pass the root to
 * bind. bind looks up each required id under that root in a fixed order and stops at the first one
 * that is missing, throwing a NullPointerException that names it. If every lookup succeeds, bind
 * passes the views to the constructor, which stores them. The root must be a ConstraintLayout,
 * because bind casts it twice.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import cc.zenrirex.redplay.R;
import cc.zenrirex.redplay.view.Tag2View;

import com.google.android.material.checkbox.MaterialCheckBox;

/**
 * Holds references to views that already exist. Every field is final and assigned once in the
 * constructor, and no method here changes them afterwards. An instance stays valid only as long as
 * the view tree it was built from.
 */
public final class ArticleEditorBinding implements ViewBinding {
  /**
   * The view that getRoot returns. When the object comes from bind, this is the same object as
   * rootContentView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView articleContentTitle;

  @NonNull
  public final TextView articleContentTitleTip;

  @NonNull
  public final TextView articlePreviewTitle;

  @NonNull
  public final TextView articlePrivacy;

  @NonNull
  public final TextView articlePrivacyPrivate;

  /**
   * The two privacy checkboxes are separate fields. Nothing in this class links their checked
   * states, so anything that ties them together has to be done by the caller.
   */
  @NonNull
  public final MaterialCheckBox articlePrivacyPrivateCheck;

  @NonNull
  public final TextView articlePrivacyPublic;

  @NonNull
  public final MaterialCheckBox articlePrivacyPublicCheck;

  @NonNull
  public final TextView articlePrivacyTip;

  @NonNull
  public final TextView articlePublish;

  @NonNull
  public final TextView articleSaveDraft;

  @NonNull
  public final TextView articleSelectedCover;

  @NonNull
  public final TextView articleTagTitle;

  @NonNull
  public final TextView articleTagTitleTip;

  @NonNull
  public final TextView articleTopicTitle;

  @NonNull
  public final AppCompatImageView attachmentDelete;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final View bgBtnView;

  @NonNull
  public final ImageView bgInputLink;

  @NonNull
  public final ImageView bgInputWordStyle;

  @NonNull
  public final View bgView;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final CardView coverCard;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView defaultTag;

  @NonNull
  public final TextView defaultTopic;

  @NonNull
  public final CardView deleteView;

  @NonNull
  public final EditText editTitle;

  @NonNull
  public final RecyclerView emojiPanel;

  @NonNull
  public final ImageView iconSecret;

  @NonNull
  public final ImageView iconVote;

  @NonNull
  public final TextView inputAttachment;

  @NonNull
  public final TextView inputBold;

  @NonNull
  public final TextView inputComplete;

  @NonNull
  public final ImageView inputEmoji;

  @NonNull
  public final TextView inputHeadline;

  @NonNull
  public final TextView inputHyperlink;

  @NonNull
  public final ImageView inputImage;

  @NonNull
  public final ImageView inputLink;

  @NonNull
  public final Space inputLinkSpace;

  @NonNull
  public final ImageView inputOder;

  @NonNull
  public final ImageView inputTag;

  @NonNull
  public final ConstraintLayout inputView;

  @NonNull
  public final ImageView inputVote;

  @NonNull
  public final ImageView inputWordStyle;

  @NonNull
  public final Space inputWordStyleSpace;

  /**
   * Named line1 here, but bind looks it up under R.id.line, not under an id called line1.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  /**
   * bind takes this view's id from androidx.media.R instead of the app's R class. The lookup
   * therefore uses whatever value that class holds for line3.
   */
  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final View line5;

  /**
   * bind does not look this view up. It receives the root itself after a cast, so it can never be
   * the missing view, and it is the same object as rootLayout.
   */
  @NonNull
  public final ConstraintLayout rootContentView;

  @NonNull
  public final View previewBg;

  /**
   * A ConstraintLayout helper object. Here it is found by id and null-checked like any other child
   * view.
   */
  @NonNull
  public final Flow previewFlow;

  @NonNull
  public final View previewTagDefault;

  /**
   * Uses the app's own Tag2View type. bind checks only that a view with this id exists; a view of
   * another class under the same id fails the cast instead.
   */
  @NonNull
  public final Tag2View previewTagView;

  @NonNull
  public final TextView previewTitleView;

  @NonNull
  public final TextView publishDraftBox;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView secretTip;

  @NonNull
  public final ConstraintLayout secretView;

  @NonNull
  public final TextView selectTag;

  @NonNull
  public final TextView selectTopic;

  @NonNull
  public final Tag2View tagView;

  @NonNull
  public final View timeDefault;

  @NonNull
  public final View titleDefault1;

  @NonNull
  public final View titleDefault2;

  @NonNull
  public final TextView titleTotalSize;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final Tag2View topicView;

  @NonNull
  public final AppCompatImageView voteDelete;

  @NonNull
  public final TextView voteTip;

  @NonNull
  public final ConstraintLayout voteView;

  /**
   * Stored exactly as inflated. Nothing in this class sets up or loads content into the WebView.
   */
  @NonNull
  public final WebView webView;

  /**
   * Performs no null checks of its own; the non-null guarantee comes from bind, which only calls
   * it after every lookup has succeeded. Many parameters share a type, such as the many TextViews,
   * so swapping two arguments in bind's call would still compile and bind the wrong widget to a
   * field. The argument order must match this parameter list exactly.
   */
  public ArticleEditorBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TextView articleContentTitle, @NonNull TextView articleContentTitleTip,
      @NonNull TextView articlePreviewTitle, @NonNull TextView articlePrivacy,
      @NonNull TextView articlePrivacyPrivate, @NonNull MaterialCheckBox articlePrivacyPrivateCheck,
      @NonNull TextView articlePrivacyPublic, @NonNull MaterialCheckBox articlePrivacyPublicCheck,
      @NonNull TextView articlePrivacyTip, @NonNull TextView articlePublish,
      @NonNull TextView articleSaveDraft, @NonNull TextView articleSelectedCover,
      @NonNull TextView articleTagTitle, @NonNull TextView articleTagTitleTip,
      @NonNull TextView articleTopicTitle, @NonNull AppCompatImageView attachmentDelete,
      @NonNull ImageView backView, @NonNull View bgBtnView, @NonNull ImageView bgInputLink,
      @NonNull ImageView bgInputWordStyle, @NonNull View bgView,
      @NonNull ConstraintLayout contentView, @NonNull CardView coverCard,
      @NonNull ImageView coverImage, @NonNull TextView defaultTag, @NonNull TextView defaultTopic,
      @NonNull CardView deleteView, @NonNull EditText editTitle, @NonNull RecyclerView emojiPanel,
      @NonNull ImageView iconSecret, @NonNull ImageView iconVote,
      @NonNull TextView inputAttachment, @NonNull TextView inputBold,
      @NonNull TextView inputComplete, @NonNull ImageView inputEmoji,
      @NonNull TextView inputHeadline, @NonNull TextView inputHyperlink,
      @NonNull ImageView inputImage, @NonNull ImageView inputLink, @NonNull Space inputLinkSpace,
      @NonNull ImageView inputOder, @NonNull ImageView inputTag,
      @NonNull ConstraintLayout inputView, @NonNull ImageView inputVote,
      @NonNull ImageView inputWordStyle, @NonNull Space inputWordStyleSpace, @NonNull View line1,
      @NonNull View line2, @NonNull View line3, @NonNull View line4, @NonNull View line5,
      @NonNull ConstraintLayout rootContentView, @NonNull View previewBg,
      @NonNull Flow previewFlow, @NonNull View previewTagDefault,
      @NonNull Tag2View previewTagView, @NonNull TextView previewTitleView,
      @NonNull TextView publishDraftBox, @NonNull ScrollView scrollView,
      @NonNull TextView secretTip, @NonNull ConstraintLayout secretView,
      @NonNull TextView selectTag, @NonNull TextView selectTopic, @NonNull Tag2View tagView,
      @NonNull View timeDefault, @NonNull View titleDefault1, @NonNull View titleDefault2,
      @NonNull TextView titleTotalSize, @NonNull Toolbar toolBar, @NonNull Tag2View topicView,
      @NonNull AppCompatImageView voteDelete, @NonNull TextView voteTip,
      @NonNull ConstraintLayout voteView, @NonNull WebView webView) {
    // Plain assignments with no dependencies between them. Their order does not matter, and none
    // of the views is touched here.
    this.rootLayout = rootLayout;
    this.articleContentTitle = articleContentTitle;
    this.articleContentTitleTip = articleContentTitleTip;
    this.articlePreviewTitle = articlePreviewTitle;
    this.articlePrivacy = articlePrivacy;
    this.articlePrivacyPrivate = articlePrivacyPrivate;
    this.articlePrivacyPrivateCheck = articlePrivacyPrivateCheck;
    this.articlePrivacyPublic = articlePrivacyPublic;
    this.articlePrivacyPublicCheck = articlePrivacyPublicCheck;
    this.articlePrivacyTip = articlePrivacyTip;
    this.articlePublish = articlePublish;
    this.articleSaveDraft = articleSaveDraft;
    this.articleSelectedCover = articleSelectedCover;
    this.articleTagTitle = articleTagTitle;
    this.articleTagTitleTip = articleTagTitleTip;
    this.articleTopicTitle = articleTopicTitle;
    this.attachmentDelete = attachmentDelete;
    this.backView = backView;
    this.bgBtnView = bgBtnView;
    this.bgInputLink = bgInputLink;
    this.bgInputWordStyle = bgInputWordStyle;
    this.bgView = bgView;
    this.contentView = contentView;
    this.coverCard = coverCard;
    this.coverImage = coverImage;
    this.defaultTag = defaultTag;
    this.defaultTopic = defaultTopic;
    this.deleteView = deleteView;
    this.editTitle = editTitle;
    this.emojiPanel = emojiPanel;
    this.iconSecret = iconSecret;
    this.iconVote = iconVote;
    this.inputAttachment = inputAttachment;
    this.inputBold = inputBold;
    this.inputComplete = inputComplete;
    this.inputEmoji = inputEmoji;
    this.inputHeadline = inputHeadline;
    this.inputHyperlink = inputHyperlink;
    this.inputImage = inputImage;
    this.inputLink = inputLink;
    this.inputLinkSpace = inputLinkSpace;
    this.inputOder = inputOder;
    this.inputTag = inputTag;
    this.inputView = inputView;
    this.inputVote = inputVote;
    this.inputWordStyle = inputWordStyle;
    this.inputWordStyleSpace = inputWordStyleSpace;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.line4 = line4;
    this.line5 = line5;
    this.rootContentView = rootContentView;
    this.previewBg = previewBg;
    this.previewFlow = previewFlow;
    this.previewTagDefault = previewTagDefault;
    this.previewTagView = previewTagView;
    this.previewTitleView = previewTitleView;
    this.publishDraftBox = publishDraftBox;
    this.scrollView = scrollView;
    this.secretTip = secretTip;
    this.secretView = secretView;
    this.selectTag = selectTag;
    this.selectTopic = selectTopic;
    this.tagView = tagView;
    this.timeDefault = timeDefault;
    this.titleDefault1 = titleDefault1;
    this.titleDefault2 = titleDefault2;
    this.titleTotalSize = titleTotalSize;
    this.toolBar = toolBar;
    this.topicView = topicView;
    this.voteDelete = voteDelete;
    this.voteTip = voteTip;
    this.voteView = voteView;
    this.webView = webView;
  }

  /**
   * Satisfies ViewBinding. It returns the stored outer ConstraintLayout rather than looking
   * anything up, so the call is cheap and always gives the same object.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Convenience overload for when there is no parent, for example when the result is handed
   * straight to an activity's setContentView by the caller.
   */
  @NonNull
  public static ArticleEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater has no container to resolve the root's layout_ attributes
    // against, so the returned root carries no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must not be null, because it is dereferenced directly. With
   * false, parent is used only to give the root suitable LayoutParams during inflation.
   */
  @NonNull
  public static ArticleEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false, even when the caller asked to attach. The parent still supplies
    // the LayoutParams during inflation, and the attach happens explicitly on the next lines so
    // that the inflated layout root, not the parent, is what gets bound.
    View root = inflater.inflate(R.layout.activity_editor, parent, false);
    if (attachToParent) {
      // Adds the freshly inflated root as the last child of parent, using the LayoutParams
      // produced during inflation.
      parent.addView(root);
    }
    // Delegates to bind, so inflated layouts are checked for every required id in the same way as
    // views bound directly.
    return bind(root);
  }

  /**
   * rootView must be the root of an activity_editor tree and must itself be a ConstraintLayout.
   * Each required child must exist under it with a compatible type. Lookups return the first match
   * in the subtree, so a duplicated id binds whichever view is found first.
   */
  @NonNull
  public static ArticleEditorBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the exception can name the missing view.
    int id;
    // The labeled block has only two exits. The normal one is the return at the end. Any break
    // skips that return and falls through to the exception below, with id still holding the id
    // that failed.
    missingId: {
      id = R.id.article_content_title;
      // findViewById is generic, so assigning to a TextView inserts a cast. A view that exists
      // under this id but has an incompatible class throws ClassCastException here instead of
      // reaching the null check.
      TextView articleContentTitle = rootView.findViewById(id);
      // A null result means no view in the subtree carries this id. Views found earlier are simply
      // dropped when the break happens, and nothing is partly constructed.
      if (articleContentTitle == null) {
        break missingId;
      }

      id = R.id.article_content_title_tip;
      TextView articleContentTitleTip = rootView.findViewById(id);
      if (articleContentTitleTip == null) {
        break missingId;
      }

      id = R.id.article_preview_title;
      TextView articlePreviewTitle = rootView.findViewById(id);
      if (articlePreviewTitle == null) {
        break missingId;
      }

      id = R.id.article_privacy;
      TextView articlePrivacy = rootView.findViewById(id);
      if (articlePrivacy == null) {
        break missingId;
      }

      id = R.id.article_privacy_private;
      TextView articlePrivacyPrivate = rootView.findViewById(id);
      if (articlePrivacyPrivate == null) {
        break missingId;
      }

      id = R.id.article_privacy_private_check;
      MaterialCheckBox articlePrivacyPrivateCheck = rootView.findViewById(id);
      if (articlePrivacyPrivateCheck == null) {
        break missingId;
      }

      id = R.id.article_privacy_public;
      TextView articlePrivacyPublic = rootView.findViewById(id);
      if (articlePrivacyPublic == null) {
        break missingId;
      }

      id = R.id.article_privacy_public_check;
      MaterialCheckBox articlePrivacyPublicCheck = rootView.findViewById(id);
      if (articlePrivacyPublicCheck == null) {
        break missingId;
      }

      id = R.id.article_privacy_tip;
      TextView articlePrivacyTip = rootView.findViewById(id);
      if (articlePrivacyTip == null) {
        break missingId;
      }

      // For example, if a layout lacked article_publish, the lookups before it would succeed and
      // id would be set to R.id.article_publish before this check fails. The exception would then
      // name that id, and no later lookups would run.
      id = R.id.article_publish;
      TextView articlePublish = rootView.findViewById(id);
      if (articlePublish == null) {
        break missingId;
      }

      id = R.id.article_save_draft;
      TextView articleSaveDraft = rootView.findViewById(id);
      if (articleSaveDraft == null) {
        break missingId;
      }

      id = R.id.article_selected_cover;
      TextView articleSelectedCover = rootView.findViewById(id);
      if (articleSelectedCover == null) {
        break missingId;
      }

      id = R.id.article_tag_title;
      TextView articleTagTitle = rootView.findViewById(id);
      if (articleTagTitle == null) {
        break missingId;
      }

      id = R.id.article_tag_title_tip;
      TextView articleTagTitleTip = rootView.findViewById(id);
      if (articleTagTitleTip == null) {
        break missingId;
      }

      id = R.id.article_topic_title;
      TextView articleTopicTitle = rootView.findViewById(id);
      if (articleTopicTitle == null) {
        break missingId;
      }

      // The view under this id must be an AppCompatImageView or a subclass of it; a plain
      // ImageView would fail the cast.
      id = R.id.attachment_delete;
      AppCompatImageView attachmentDelete = rootView.findViewById(id);
      if (attachmentDelete == null) {
        break missingId;
      }

      id = R.id.back_view;
      ImageView backView = rootView.findViewById(id);
      if (backView == null) {
        break missingId;
      }

      id = R.id.bg_btn_view;
      View bgBtnView = rootView.findViewById(id);
      if (bgBtnView == null) {
        break missingId;
      }

      id = R.id.bg_input_link;
      ImageView bgInputLink = rootView.findViewById(id);
      if (bgInputLink == null) {
        break missingId;
      }

      id = R.id.bg_input_word_style;
      ImageView bgInputWordStyle = rootView.findViewById(id);
      if (bgInputWordStyle == null) {
        break missingId;
      }

      id = R.id.bg_view;
      View bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      id = R.id.content_view;
      ConstraintLayout contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.cover_card;
      CardView coverCard = rootView.findViewById(id);
      if (coverCard == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.default_tag;
      TextView defaultTag = rootView.findViewById(id);
      if (defaultTag == null) {
        break missingId;
      }

      id = R.id.default_topic;
      TextView defaultTopic = rootView.findViewById(id);
      if (defaultTopic == null) {
        break missingId;
      }

      id = R.id.delete_view;
      CardView deleteView = rootView.findViewById(id);
      if (deleteView == null) {
        break missingId;
      }

      id = R.id.edit_title;
      EditText editTitle = rootView.findViewById(id);
      if (editTitle == null) {
        break missingId;
      }

      id = R.id.emoji_panel;
      RecyclerView emojiPanel = rootView.findViewById(id);
      if (emojiPanel == null) {
        break missingId;
      }

      id = R.id.icon_secret;
      ImageView iconSecret = rootView.findViewById(id);
      if (iconSecret == null) {
        break missingId;
      }

      id = R.id.icon_vote;
      ImageView iconVote = rootView.findViewById(id);
      if (iconVote == null) {
        break missingId;
      }

      id = R.id.input_attachment;
      TextView inputAttachment = rootView.findViewById(id);
      if (inputAttachment == null) {
        break missingId;
      }

      id = R.id.input_bold;
      TextView inputBold = rootView.findViewById(id);
      if (inputBold == null) {
        break missingId;
      }

      id = R.id.input_complete;
      TextView inputComplete = rootView.findViewById(id);
      if (inputComplete == null) {
        break missingId;
      }

      id = R.id.input_emoji;
      ImageView inputEmoji = rootView.findViewById(id);
      if (inputEmoji == null) {
        break missingId;
      }

      id = R.id.input_headline;
      TextView inputHeadline = rootView.findViewById(id);
      if (inputHeadline == null) {
        break missingId;
      }

      id = R.id.input_hyperlink;
      TextView inputHyperlink = rootView.findViewById(id);
      if (inputHyperlink == null) {
        break missingId;
      }

      id = R.id.input_image;
      ImageView inputImage = rootView.findViewById(id);
      if (inputImage == null) {
        break missingId;
      }

      id = R.id.input_link;
      ImageView inputLink = rootView.findViewById(id);
      if (inputLink == null) {
        break missingId;
      }

      // A Space widget draws nothing, but it still has to be present under this id, or binding
      // fails like any other missing view.
      id = R.id.input_link_space;
      Space inputLinkSpace = rootView.findViewById(id);
      if (inputLinkSpace == null) {
        break missingId;
      }

      id = R.id.input_oder;
      ImageView inputOder = rootView.findViewById(id);
      if (inputOder == null) {
        break missingId;
      }

      id = R.id.input_tag;
      ImageView inputTag = rootView.findViewById(id);
      if (inputTag == null) {
        break missingId;
      }

      id = R.id.input_view;
      ConstraintLayout inputView = rootView.findViewById(id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.input_vote;
      ImageView inputVote = rootView.findViewById(id);
      if (inputVote == null) {
        break missingId;
      }

      id = R.id.input_word_style;
      ImageView inputWordStyle = rootView.findViewById(id);
      if (inputWordStyle == null) {
        break missingId;
      }

      id = R.id.input_word_style_space;
      Space inputWordStyleSpace = rootView.findViewById(id);
      if (inputWordStyleSpace == null) {
        break missingId;
      }

      // The id resource is named line while the local and the field are named line1. Any error
      // message would show the resource name line.
      id = R.id.line;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = androidx.media.R.id.line3;
      View line3 = rootView.findViewById(id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = rootView.findViewById(id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.line5;
      View line5 = rootView.findViewById(id);
      if (line5 == null) {
        break missingId;
      }

      // The cast happens only after every earlier lookup has succeeded. So a root that is not a
      // ConstraintLayout but holds all the earlier ids fails here with ClassCastException, not
      // with the missing-view exception.
      ConstraintLayout rootContentView = (ConstraintLayout) rootView;

      id = R.id.preview_bg;
      View previewBg = rootView.findViewById(id);
      if (previewBg == null) {
        break missingId;
      }

      // The Flow helper is found under the same root as the other children. If it is absent,
      // binding fails just as it would for a visible view.
      id = R.id.preview_flow;
      Flow previewFlow = rootView.findViewById(id);
      if (previewFlow == null) {
        break missingId;
      }

      id = R.id.preview_tag_default;
      View previewTagDefault = rootView.findViewById(id);
      if (previewTagDefault == null) {
        break missingId;
      }

      id = R.id.preview_tag_view;
      Tag2View previewTagView = rootView.findViewById(id);
      if (previewTagView == null) {
        break missingId;
      }

      id = R.id.preview_title_view;
      TextView previewTitleView = rootView.findViewById(id);
      if (previewTitleView == null) {
        break missingId;
      }

      id = R.id.publish_draft_box;
      TextView publishDraftBox = rootView.findViewById(id);
      if (publishDraftBox == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.secret_tip;
      TextView secretTip = rootView.findViewById(id);
      if (secretTip == null) {
        break missingId;
      }

      id = R.id.secret_view;
      ConstraintLayout secretView = rootView.findViewById(id);
      if (secretView == null) {
        break missingId;
      }

      id = R.id.select_tag;
      TextView selectTag = rootView.findViewById(id);
      if (selectTag == null) {
        break missingId;
      }

      id = R.id.select_topic;
      TextView selectTopic = rootView.findViewById(id);
      if (selectTopic == null) {
        break missingId;
      }

      id = R.id.tag_view;
      Tag2View tagView = rootView.findViewById(id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.time_default;
      View timeDefault = rootView.findViewById(id);
      if (timeDefault == null) {
        break missingId;
      }

      id = R.id.title_default1;
      View titleDefault1 = rootView.findViewById(id);
      if (titleDefault1 == null) {
        break missingId;
      }

      id = R.id.title_default2;
      View titleDefault2 = rootView.findViewById(id);
      if (titleDefault2 == null) {
        break missingId;
      }

      id = R.id.title_total_size;
      TextView titleTotalSize = rootView.findViewById(id);
      if (titleTotalSize == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      Toolbar toolBar = rootView.findViewById(id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.topic_view;
      Tag2View topicView = rootView.findViewById(id);
      if (topicView == null) {
        break missingId;
      }

      id = R.id.vote_delete;
      AppCompatImageView voteDelete = rootView.findViewById(id);
      if (voteDelete == null) {
        break missingId;
      }

      id = R.id.vote_tip;
      TextView voteTip = rootView.findViewById(id);
      if (voteTip == null) {
        break missingId;
      }

      id = R.id.vote_view;
      ConstraintLayout voteView = rootView.findViewById(id);
      if (voteView == null) {
        break missingId;
      }

      // The last lookup. Once it passes, every required id has been found and the constructor can
      // no longer receive a null.
      id = R.id.web_view;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Casts rootView to ConstraintLayout a second time for the rootLayout argument, so
      // rootLayout and rootContentView refer to the same object.
      return new ArticleEditorBinding((ConstraintLayout) rootView, articleContentTitle,
          articleContentTitleTip, articlePreviewTitle, articlePrivacy, articlePrivacyPrivate,
          articlePrivacyPrivateCheck, articlePrivacyPublic, articlePrivacyPublicCheck,
          articlePrivacyTip, articlePublish, articleSaveDraft, articleSelectedCover,
          articleTagTitle, articleTagTitleTip, articleTopicTitle, attachmentDelete, backView,
          bgBtnView, bgInputLink, bgInputWordStyle, bgView, contentView, coverCard, coverImage,
          defaultTag, defaultTopic, deleteView, editTitle, emojiPanel, iconSecret, iconVote,
          inputAttachment, inputBold, inputComplete, inputEmoji, inputHeadline, inputHyperlink,
          inputImage, inputLink, inputLinkSpace, inputOder, inputTag, inputView, inputVote,
          inputWordStyle, inputWordStyleSpace, line1, line2, line3, line4, line5, rootContentView,
          previewBg, previewFlow, previewTagDefault, previewTagView, previewTitleView,
          publishDraftBox, scrollView, secretTip, secretView, selectTag, selectTopic, tagView,
          timeDefault, titleDefault1, titleDefault2, titleTotalSize, toolBar, topicView, voteDelete,
          voteTip, voteView, webView);
    }
    // Only reached by a break, so id is the first id that failed. getResourceName returns the full
    // package:type/entry form, for example package:id/web_view. It throws
    // Resources.NotFoundException instead if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the failure as a NullPointerException rather than returning null, so callers of bind
    // and inflate never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
