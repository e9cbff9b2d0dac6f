/*
 * Stand-in for the sign-in service's screen (no such service here): a plain screen where the user
 * types an account name and taps 登录. It signs that account in with a fresh token
 * (Variable.SETTING_USER_ID, Variable.SETTING_USER_TOKEN), reports success through LoginUtil and
 * closes. LoginUtil.goLogin opens it.
 */
package signin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.UUID;

public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText name = new EditText(this);
        name.setHint("用户名");
        Button signIn = new Button(this);
        signIn.setText("登录");
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (name.getText().length() == 0) {
                    return;
                }
                Variable.SETTING_USER_ID = name.getText().toString();
                Variable.SETTING_USER_TOKEN = UUID.randomUUID().toString();
                finish();
                LoginUtil.getInstance(SignInActivity.this).onLoginSuccess();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(name);
        layout.addView(signIn);
        setContentView(layout);
    }
}
