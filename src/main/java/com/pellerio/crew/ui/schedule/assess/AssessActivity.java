/*
 * Screen where a user approves or disapproves an item, with a required comment, and passes the
 * decision to AssessPresenter. The starting fragment passes ids in the intent through
 * startForResult. onCreate injects dependencies, binds the views and reads those ids back. Each
 * button first checks the comment and then asks for confirmation, and only a confirmed dialog
 * calls the presenter. The presenter switches the screen between progress and content and finally
 * calls assessCompleted, which returns RESULT_OK.
 */
package com.pellerio.crew.ui.schedule.assess;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.birbit.android.jobqueue.JobManager;
import com.pellerio.crew.R;
import com.pellerio.crew.SeagullApplication;
import com.pellerio.crew.data.AppRepository;
import com.pellerio.crew.ui.base.mvp.MvpBaseActivity;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;

import javax.inject.Inject;

public class AssessActivity extends MvpBaseActivity<AssessView, AssessPresenter> implements AssessView {

    /**
     * Intent extra keys: startForResult writes them and onCreate reads them back, so both sides
     * must use these same constants.
     */
    private final static String ARG_PROFICIENCY_ID = "ARG_PROFICIENCY_ID";
    private final static String ARG_SCHEDULE_ID = "ARG_SCHEDULE_ID";

    String proficiencyId;

    String scheduleId;

    @BindView(R.id.edit_comment)
    EditText commentEdit;

    @BindView(R.id.view_animator)
    BetterViewAnimator viewAnimator;

    @Inject
    JobManager jobManager;

    @Inject
    AppRepository appRepository;

    /**
     * Starts the screen from a fragment so the result arrives in that fragment's onActivityResult
     * under requestCode. The ids travel only as extras and are read in onCreate.
     */
    public static void startForResult(Fragment fragment, int requestCode, String scheduleId, String proficiencyId) {
        Intent intent = new Intent(fragment.getContext(), AssessActivity.class);
        intent.putExtra(ARG_PROFICIENCY_ID, proficiencyId);
        intent.putExtra(ARG_SCHEDULE_ID, scheduleId);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * A comment is mandatory. Null or empty text shows only the required-comment dialog, while any
     * non-empty text, even a single space (length 1), goes on to the confirmation dialog.
     */
    @OnClick(R.id.btn_approve)
    public void onApproveClicked() {
        final CharSequence text = commentEdit.getText();
        if (text != null && text.length() > 0) {
            showApproveDialog();
        } else {
            showCommentRequiredDialog();
        }
    }

    @OnClick(R.id.btn_disapprove)
    public void onDisapproveClicked() {
        final CharSequence text = commentEdit.getText();
        if (text != null && text.length() > 0) {
            showDisapproveDialog();
        } else {
            showCommentRequiredDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so jobManager and appRepository already hold
        // values for anything the base onCreate runs.
        SeagullApplication.get().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assess);

        // Binding must follow setContentView because the generated binding looks the views up in
        // the inflated layout and throws if a required one is absent.
        ButterKnife.bind(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        proficiencyId = getIntent().getStringExtra(ARG_PROFICIENCY_ID);
        scheduleId = getIntent().getStringExtra(ARG_SCHEDULE_ID);
    }

    @Override
    public AssessPresenter createPresenter() {
        return new AssessPresenter(jobManager, appRepository);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow just closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void assessCompleted() {
        // Posted to the UI thread because the presenter may call this from an Rx subscriber or a
        // job-queue callback. RESULT_OK is what tells the starting fragment the assessment was
        // accepted or queued.
        runOnUiThread(() -> {
            setResult(RESULT_OK);
            finish();
        });
    }

    @Override
    public void showProgress() {
        viewAnimator.setDisplayedChildId(R.id.progress_view);
    }

    @Override
    public void showError() {
        // On failure the screen only flips back to the content view, which keeps the typed comment
        // so the user can try again.
        viewAnimator.setDisplayedChildId(R.id.content_view);
    }

    /**
     * Only the positive button has a handler. The comment is read at the moment "yes" is tapped
     * and sent with state true, while "no" simply dismisses the dialog.
     */
    private void showApproveDialog() {
        new MaterialDialog.Builder(this)
                .content(R.string.dialog_approve)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive((dialog, which) ->
                        presenter.assess(AssessActivity.this, scheduleId, scheduleId, true, commentEdit.getText().toString()))
                .show();
    }

    /**
     * Mirrors the approve dialog but sends state false.
     */
    private void showDisapproveDialog() {
        new MaterialDialog.Builder(this)
                .content(R.string.dialog_disapprove)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive((dialog, which) ->
                        presenter.assess(AssessActivity.this, scheduleId, scheduleId, false, commentEdit.getText().toString()))
                .show();
    }

    /**
     * Informational only: no handler is attached, so the user stays on the form to type a comment.
     */
    private void showCommentRequiredDialog() {
        new MaterialDialog.Builder(this)
                .content(R.string.comment_is_required)
                .positiveText(R.string.ok)
                .show();
    }

}
