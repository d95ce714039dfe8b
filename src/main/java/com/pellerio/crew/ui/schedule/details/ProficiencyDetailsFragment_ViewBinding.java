/*
 * ButterKnife view binding for ProficiencyDetailsFragment: the constructor looks up each widget by
 * id in the source view and stores it in the matching fragment field, and unbind sets all those
 * fields back to null. Most detail rows come as a pair, a text view holding the value and the
 * layout that wraps it, so the fragment can fill the text and show or hide the whole row. Binding
 * must happen after the layout with these ids is inflated, and unbind may be called only once per
 * binding.
 */
package com.pellerio.crew.ui.schedule.details;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pellerio.crew.R;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;

public class ProficiencyDetailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private ProficiencyDetailsFragment target;

  /**
   * source must be the inflated root that contains every id below. Each lookup is required, so a
   * missing id or a view of another class throws IllegalStateException and leaves the fragment
   * partly bound, with the fields assigned before the failing one already set.
   */
  public ProficiencyDetailsFragment_ViewBinding(ProficiencyDetailsFragment target,
      View source) {
    this.target = target;

    // The quoted string names the field for the exception message only; the lookup itself uses
    // just the id and the expected class.
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", ScrollView.class);
    // The animator is the custom BetterViewAnimator type, so the view with this id in the layout
    // must be that class or a subclass of it.
    target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'viewAnimator'", BetterViewAnimator.class);
    // Ready to be assessed is bound twice in this class: as this CheckBox and later as the
    // toggleReadyAssess Switch inside layoutReadyAssess. Both ids must exist in the layout.
    target.checkReadyToBeAssessed = Utils.findRequiredViewAsType(source, R.id.check_ready_to_be_assessed, "field 'checkReadyToBeAssessed'", CheckBox.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    // The critical-rank row is a RelativeLayout, unlike the LinearLayout rows that follow, so the
    // fragment field must be declared with a type that accepts it.
    target.layoutCriticalRank = Utils.findRequiredViewAsType(source, R.id.layout_critical_rank, "field 'layoutCriticalRank'", RelativeLayout.class);
    target.textCriticalForRank = Utils.findRequiredViewAsType(source, R.id.text_critical_for_rank, "field 'textCriticalForRank'", TextView.class);
    // From here the rows follow a text-then-layout pattern: guidelines, certificate, country, flag
    // state, test type, test name and test minimum score each bind the value view and then its
    // wrapping row.
    target.textGuidelines = Utils.findRequiredViewAsType(source, R.id.text_guidelines, "field 'textGuidelines'", TextView.class);
    target.layoutGuidelines = Utils.findRequiredViewAsType(source, R.id.layout_guidelines, "field 'layoutGuidelines'", LinearLayout.class);
    target.textCertificate = Utils.findRequiredViewAsType(source, R.id.text_certificate, "field 'textCertificate'", TextView.class);
    target.layoutCertificate = Utils.findRequiredViewAsType(source, R.id.layout_certificate, "field 'layoutCertificate'", LinearLayout.class);
    target.textCountry = Utils.findRequiredViewAsType(source, R.id.text_country, "field 'textCountry'", TextView.class);
    target.layoutCountry = Utils.findRequiredViewAsType(source, R.id.layout_country, "field 'layoutCountry'", LinearLayout.class);
    target.textFlagState = Utils.findRequiredViewAsType(source, R.id.text_flag_state, "field 'textFlagState'", TextView.class);
    target.layoutFlagState = Utils.findRequiredViewAsType(source, R.id.layout_flag_state, "field 'layoutFlagState'", LinearLayout.class);
    target.textTestType = Utils.findRequiredViewAsType(source, R.id.text_test_type, "field 'textTestType'", TextView.class);
    target.layoutTestType = Utils.findRequiredViewAsType(source, R.id.layout_test_type, "field 'layoutTestType'", LinearLayout.class);
    target.textTestName = Utils.findRequiredViewAsType(source, R.id.text_test_name, "field 'textTestName'", TextView.class);
    target.layoutTestName = Utils.findRequiredViewAsType(source, R.id.layout_test_name, "field 'layoutTestName'", LinearLayout.class);
    target.textTestMinScore = Utils.findRequiredViewAsType(source, R.id.text_test_min_score, "field 'textTestMinScore'", TextView.class);
    target.layoutTestMinScore = Utils.findRequiredViewAsType(source, R.id.layout_test_min_score, "field 'layoutTestMinScore'", LinearLayout.class);
    // The company notice block binds a name row and also a Button in its own FrameLayout wrapper,
    // which lets the button's container be shown or hidden apart from the name row.
    target.textCompanyNoticeName = Utils.findRequiredViewAsType(source, R.id.text_company_notice_name, "field 'textCompanyNoticeName'", TextView.class);
    target.layoutCompanyNoticeName = Utils.findRequiredViewAsType(source, R.id.layout_company_notice_name, "field 'layoutCompanyNoticeName'", LinearLayout.class);
    target.btnViewCompanyNotice = Utils.findRequiredViewAsType(source, R.id.btn_view_company_notice, "field 'btnViewCompanyNotice'", Button.class);
    target.layoutViewCompanyNotice = Utils.findRequiredViewAsType(source, R.id.layout_view_company_notice, "field 'layoutViewCompanyNotice'", FrameLayout.class);
    target.textActivityType = Utils.findRequiredViewAsType(source, R.id.text_activity_type, "field 'textActivityType'", TextView.class);
    target.layoutActivityType = Utils.findRequiredViewAsType(source, R.id.layout_activity_type, "field 'layoutActivityType'", LinearLayout.class);
    // Activity type name has a separate label view as well as its value and row, so the label text
    // can be set independently of the value.
    target.labelActivityTypeName = Utils.findRequiredViewAsType(source, R.id.label_activity_type_name, "field 'labelActivityTypeName'", TextView.class);
    target.textActivityTypeName = Utils.findRequiredViewAsType(source, R.id.text_activity_type_name, "field 'textActivityTypeName'", TextView.class);
    target.layoutActivityTypeName = Utils.findRequiredViewAsType(source, R.id.layout_activity_type_name, "field 'layoutActivityTypeName'", LinearLayout.class);
    target.textElearningName = Utils.findRequiredViewAsType(source, R.id.text_elearning_name, "field 'textElearningName'", TextView.class);
    target.layoutElearningName = Utils.findRequiredViewAsType(source, R.id.layout_elearning_name, "field 'layoutElearningName'", LinearLayout.class);
    // Minimum score and minimum completed share one wrapping row, layoutScores, rather than each
    // having a row of its own.
    target.textMinScore = Utils.findRequiredViewAsType(source, R.id.text_min_score, "field 'textMinScore'", TextView.class);
    target.textMinCompleted = Utils.findRequiredViewAsType(source, R.id.text_min_completed, "field 'textMinCompleted'", TextView.class);
    target.layoutScores = Utils.findRequiredViewAsType(source, R.id.layout_scores, "field 'layoutScores'", LinearLayout.class);
    target.textCourseName = Utils.findRequiredViewAsType(source, R.id.text_course_name, "field 'textCourseName'", TextView.class);
    target.layoutCourse = Utils.findRequiredViewAsType(source, R.id.layout_course, "field 'layoutCourse'", LinearLayout.class);
    // The Switch and the two action buttons below each sit in a FrameLayout wrapper instead of a
    // LinearLayout row.
    target.toggleReadyAssess = Utils.findRequiredViewAsType(source, R.id.toggle_ready_assess, "field 'toggleReadyAssess'", Switch.class);
    target.layoutReadyAssess = Utils.findRequiredViewAsType(source, R.id.layout_ready_assess, "field 'layoutReadyAssess'", FrameLayout.class);
    target.textPerformanceEvaluation = Utils.findRequiredViewAsType(source, R.id.text_performance_evaluation, "field 'textPerformanceEvaluation'", TextView.class);
    target.layoutPerformanceEval = Utils.findRequiredViewAsType(source, R.id.layout_performance_eval, "field 'layoutPerformanceEval'", LinearLayout.class);
    target.btnAssessProficiency = Utils.findRequiredViewAsType(source, R.id.btn_assess_proficiency, "field 'btnAssessProficiency'", Button.class);
    target.layoutAssessProficiency = Utils.findRequiredViewAsType(source, R.id.layout_assess_proficiency, "field 'layoutAssessProficiency'", FrameLayout.class);
    // The e-learning play button is bound here, while its image, elearningImageView, is bound
    // further down with no wrapper of its own.
    target.btnPlayElearning = Utils.findRequiredViewAsType(source, R.id.btn_play_elearning, "field 'btnPlayElearning'", Button.class);
    target.layoutPlayElearning = Utils.findRequiredViewAsType(source, R.id.layout_play_elearning, "field 'layoutPlayElearning'", FrameLayout.class);
    target.textInstallationType = Utils.findRequiredViewAsType(source, R.id.text_installation_type, "field 'textInstallationType'", TextView.class);
    target.layoutInstallationType = Utils.findRequiredViewAsType(source, R.id.layout_installation_type, "field 'layoutInstallationType'", LinearLayout.class);
    target.textRank = Utils.findRequiredViewAsType(source, R.id.text_rank, "field 'textRank'", TextView.class);
    target.layoutRank = Utils.findRequiredViewAsType(source, R.id.layout_rank, "field 'layoutRank'", LinearLayout.class);
    target.textMinMonth = Utils.findRequiredViewAsType(source, R.id.text_min_month, "field 'textMinMonth'", TextView.class);
    target.layoutMinMonth = Utils.findRequiredViewAsType(source, R.id.layout_min_month, "field 'layoutMinMonth'", LinearLayout.class);
    target.textEngine = Utils.findRequiredViewAsType(source, R.id.text_engine, "field 'textEngine'", TextView.class);
    target.layoutEngine = Utils.findRequiredViewAsType(source, R.id.layout_engine, "field 'layoutEngine'", LinearLayout.class);
    target.textMinGt = Utils.findRequiredViewAsType(source, R.id.text_min_gt, "field 'textMinGt'", TextView.class);
    target.layoutMinGt = Utils.findRequiredViewAsType(source, R.id.layout_min_gt, "field 'layoutMinGt'", LinearLayout.class);
    // The value view textKwEngine goes with the row layoutMinKw even though their names differ, so
    // both must be changed together when this row is renamed.
    target.textKwEngine = Utils.findRequiredViewAsType(source, R.id.text_kw_engine, "field 'textKwEngine'", TextView.class);
    target.layoutMinKw = Utils.findRequiredViewAsType(source, R.id.layout_min_kw, "field 'layoutMinKw'", LinearLayout.class);
    // Start date and deadline are bound like the other text rows; this binding only stores the
    // views and sets no text.
    target.textStartDate = Utils.findRequiredViewAsType(source, R.id.text_start_date, "field 'textStartDate'", TextView.class);
    target.layoutStartDate = Utils.findRequiredViewAsType(source, R.id.layout_start_date, "field 'layoutStartDate'", LinearLayout.class);
    target.textDeadline = Utils.findRequiredViewAsType(source, R.id.text_deadline, "field 'textDeadline'", TextView.class);
    target.layoutDeadline = Utils.findRequiredViewAsType(source, R.id.layout_deadline, "field 'layoutDeadline'", LinearLayout.class);
    target.elearningImageView = Utils.findRequiredViewAsType(source, R.id.elearning_imageview, "field 'elearningImageView'", ImageView.class);
    // For the two proficiency path rows the layout is bound before its text view, which reverses
    // the order used by the other pairs. The order only matters for which fields are already set
    // when a later id turns out to be missing.
    target.layoutProficiencyPath = Utils.findRequiredViewAsType(source, R.id.layout_proficiency_path, "field 'layoutProficiencyPath'", LinearLayout.class);
    target.textProficiencyPath = Utils.findRequiredViewAsType(source, R.id.text_proficiency_path, "field 'textProficiencyPath'", TextView.class);
    target.layoutProficiencyPathTop = Utils.findRequiredViewAsType(source, R.id.layout_proficiency_path_top, "field 'layoutProficiencyPathTop'", LinearLayout.class);
    target.textProficiencyPathTop = Utils.findRequiredViewAsType(source, R.id.text_proficiency_path_top, "field 'textProficiencyPathTop'", TextView.class);
  }

  /**
   * Releases the fragment's references to every bound view, so the fragment no longer keeps the
   * old view hierarchy reachable. Calling it a second time on the same binding throws.
   */
  @Override
  public void unbind() {
    ProficiencyDetailsFragment target = this.target;
    // target doubles as the bound flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first and the fields are then reset through the local copy, so the binding
    // drops its own reference as well as the fragment's.
    this.target = null;

    // Every field set in the constructor is reset here. A field added to the constructor must be
    // added to this list too, or the fragment keeps holding that view after unbind.
    target.layoutContent = null;
    target.viewAnimator = null;
    target.checkReadyToBeAssessed = null;
    target.textTitle = null;
    target.layoutCriticalRank = null;
    target.textCriticalForRank = null;
    target.textGuidelines = null;
    target.layoutGuidelines = null;
    target.textCertificate = null;
    target.layoutCertificate = null;
    target.textCountry = null;
    target.layoutCountry = null;
    target.textFlagState = null;
    target.layoutFlagState = null;
    target.textTestType = null;
    target.layoutTestType = null;
    target.textTestName = null;
    target.layoutTestName = null;
    target.textTestMinScore = null;
    target.layoutTestMinScore = null;
    target.textCompanyNoticeName = null;
    target.layoutCompanyNoticeName = null;
    target.btnViewCompanyNotice = null;
    target.layoutViewCompanyNotice = null;
    target.textActivityType = null;
    target.layoutActivityType = null;
    target.labelActivityTypeName = null;
    target.textActivityTypeName = null;
    target.layoutActivityTypeName = null;
    target.textElearningName = null;
    target.layoutElearningName = null;
    target.textMinScore = null;
    target.textMinCompleted = null;
    target.layoutScores = null;
    target.textCourseName = null;
    target.layoutCourse = null;
    // Both ready-to-be-assessed controls, checkReadyToBeAssessed above and this Switch, are
    // cleared, so the fragment must not read either one after unbind.
    target.toggleReadyAssess = null;
    target.layoutReadyAssess = null;
    target.textPerformanceEvaluation = null;
    target.layoutPerformanceEval = null;
    target.btnAssessProficiency = null;
    target.layoutAssessProficiency = null;
    target.btnPlayElearning = null;
    target.layoutPlayElearning = null;
    target.textInstallationType = null;
    target.layoutInstallationType = null;
    target.textRank = null;
    target.layoutRank = null;
    target.textMinMonth = null;
    target.layoutMinMonth = null;
    target.textEngine = null;
    target.layoutEngine = null;
    target.textMinGt = null;
    target.layoutMinGt = null;
    target.textKwEngine = null;
    target.layoutMinKw = null;
    target.textStartDate = null;
    target.layoutStartDate = null;
    target.textDeadline = null;
    target.layoutDeadline = null;
    // After this every view field of the fragment is null, so any code that runs later, such as a
    // late callback, must check them before use.
    target.elearningImageView = null;
    target.layoutProficiencyPath = null;
    target.textProficiencyPath = null;
    target.layoutProficiencyPathTop = null;
    target.textProficiencyPathTop = null;
  }
}
