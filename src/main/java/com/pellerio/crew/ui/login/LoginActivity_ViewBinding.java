/*
 * Connects LoginActivity's layout to its fields and click handlers. The constructor finds each
 * view by id in the source hierarchy, assigns the typed views to the activity's fields, and
 * attaches listeners that forward taps to the activity's handler methods. Every view that gets a
 * listener is also kept in a private field here, so unbind can detach it later. unbind is meant to
 * run once after construction: it nulls the activity's view fields and removes every listener set
 * here, and a second call throws IllegalStateException.
 */
package com.pellerio.crew.ui.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.joanzapata.iconify.widget.IconTextView;
import com.pellerio.crew.R;
import com.pellerio.crew.ui.common.widget.BetterViewAnimator;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value means the bindings are already
   * cleared.
   */
  private LoginActivity target;

  /**
   * Each View field holds a view that got a listener, so unbind can remove it; the clear, logo and
   * privacy views are held only here because the activity has no field for them.
   */
  private View loginProblemsButtonView;

  private View loginHelpIconView;

  private View loginButtonView;

  private View clearCompanyView;

  private View clearUsernameView;

  private View clearPasswordView;

  private View logoView;

  private View privacyPolicyView;

  /**
   * Uses the window's decor view as the root, so every id lookup searches the whole activity
   * layout; the content view must already be set when this runs.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, or only a listener.
    View view;
    // findRequiredViewAsType throws, naming the field from the description string, when the id is
    // missing or the view has another type, so a layout change fails here at bind time.
    target.usernameView = Utils.findRequiredViewAsType(source, R.id.email_view, "field 'usernameView'", EditText.class);
    target.passwordView = Utils.findRequiredViewAsType(source, R.id.password_view, "field 'passwordView'", EditText.class);
    target.companyNameView = Utils.findRequiredViewAsType(source, R.id.company_name_view, "field 'companyNameView'", EditText.class);
    target.viewAnimator = Utils.findRequiredViewAsType(source, R.id.view_animator, "field 'viewAnimator'", BetterViewAnimator.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", TextView.class);
    // The view is looked up once and then cast, so the same instance serves as the activity field
    // and as the listener host.
    view = Utils.findRequiredView(source, R.id.login_problems_button, "field 'loginProblemsButton' and method 'onLoginProblemsClicked'");
    target.loginProblemsButton = Utils.castView(view, R.id.login_problems_button, "field 'loginProblemsButton'", Button.class);
    loginProblemsButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier debounced click is
    // still pending, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginProblemsClicked();
      }
    });
    target.inputContainerLayout = Utils.findRequiredViewAsType(source, R.id.input_container, "field 'inputContainerLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.loginhelp_view, "field 'loginHelpView' and method 'onLoginhelpClicked'");
    target.loginHelpView = Utils.castView(view, R.id.loginhelp_view, "field 'loginHelpView'", IconTextView.class);
    loginHelpIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginhelpClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.email_sign_in_button, "field 'loginButton', method 'onLoginClicked', and method 'onLoginLongClicked'");
    target.loginButton = Utils.castView(view, R.id.email_sign_in_button, "field 'loginButton'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
    // The long click is not debounced, and its result comes straight from onLoginLongClicked;
    // returning true consumes the event so the normal click does not also fire.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLoginLongClicked();
      }
    });
    // The clear buttons, logo and privacy link get no activity field; only their click listeners
    // are bound.
    view = Utils.findRequiredView(source, R.id.clear_company, "method 'onClearCompanyClicked'");
    clearCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearCompanyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_username, "method 'onClearUsernameClicked'");
    clearUsernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearUsernameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_password, "method 'onClearPasswordClicked'");
    clearPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearPasswordClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_seagull_logo, "method 'onLogoClicked'");
    logoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_privacypolicy, "method 'onPrivacypolicyClicked'");
    privacyPolicyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrivacypolicyClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target into a local before nulling the field lets the rest of the method use it,
    // while any later call sees null and throws.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usernameView = null;
    target.passwordView = null;
    target.companyNameView = null;
    target.viewAnimator = null;
    target.errorView = null;
    target.loginProblemsButton = null;
    target.inputContainerLayout = null;
    target.loginHelpView = null;
    target.loginButton = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity, once unbinding is done.
    loginProblemsButtonView.setOnClickListener(null);
    loginProblemsButtonView = null;
    loginHelpIconView.setOnClickListener(null);
    loginHelpIconView = null;
    loginButtonView.setOnClickListener(null);
    // The login button carries two listeners, so both the click and the long-click listener are
    // cleared.
    loginButtonView.setOnLongClickListener(null);
    loginButtonView = null;
    clearCompanyView.setOnClickListener(null);
    clearCompanyView = null;
    clearUsernameView.setOnClickListener(null);
    clearUsernameView = null;
    clearPasswordView.setOnClickListener(null);
    clearPasswordView = null;
    logoView.setOnClickListener(null);
    logoView = null;
    privacyPolicyView.setOnClickListener(null);
    privacyPolicyView = null;
  }
}
