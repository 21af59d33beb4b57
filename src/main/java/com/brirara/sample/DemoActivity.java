/*
 * Demo screen that wires the RalsaTec account, payment and extend APIs and the AdSdk ad callbacks
 * to buttons, and prints each result at the top of a text view. onCreate finds the message view
 * and installs click handlers, then registers every SDK listener, forwards onCreate to RalsaTec
 * and fills in a fixed sample role. SDK init is started only from the protocol listener callback,
 * not from onCreate. The userId field is set on login success and cleared on logout success, and
 * it gates pay and logout. Listener results arrive through showMsg, which hops to the UI thread
 * before touching the view.
 */
package com.brirara.sample;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.ralsatec.AdSdk;
import com.ralsatec.RalsaTec;
import com.ralsatec.bean.OrderInfo;
import com.ralsatec.bean.RoleInfo;
import com.ralsatec.bean.UserInfo;
import com.ralsatec.listener.IAdBannerListener;
import com.ralsatec.listener.IAdVideoListener;
import com.ralsatec.listener.IExitListener;
import com.ralsatec.listener.IExtendListener;
import com.ralsatec.listener.IInitListener;
import com.ralsatec.listener.ILoginListener;
import com.ralsatec.listener.ILogoutListener;
import com.ralsatec.listener.IPayListener;
import com.ralsatec.listener.ISwitchAccountListener;

/**
 * Sample screen that drives RalsaTec and AdSdk: login, logout, pay, role reports, extend API calls
 * and exit. It forwards every lifecycle callback to RalsaTec and appends each result to msgView.
 */
public class DemoActivity extends Activity {

  /**
   * Tag for this screen's own log lines; the ad callbacks log under "plugin" instead.
   */
  private static String logTag = "ralsatec.DemoActivity";
  /**
   * Message log view, looked up in setupButtonListeners; showMsg uses it, so it must be set before
   * any SDK callback fires.
   */
  private TextView msgView;
  /**
   * Set to this in onCreate and passed to SDK calls wherever the code does not use
   * DemoActivity.this.
   */
  private Activity activity;
  /**
   * Sample role sent with enterGame, createNewRole, roleLevelUp and pay; it stays null until
   * initRoleInfo runs at the end of onCreate.
   */
  private RoleInfo roleInfo;
  /**
   * Null before the first login and "" after logout; TextUtils.isEmpty treats both as not logged
   * in.
   */
  private String userId;

  @Override
  public void onBackPressed() {
    // Back goes through the same exit flow as the exit button instead of the default finish.
    showExitDialog();
  }

  private void showExitDialog() {
    // When the channel has its own exit dialog, exit is called directly so no second confirmation
    // appears; otherwise a local dialog asks first, and its cancel button has a null listener, so
    // it just dismisses.
    if (RalsaTec.getInstance().isChannelHasExitDialog()) {
      RalsaTec.getInstance().exit(activity);
    } else {
      new AlertDialog.Builder(activity).setTitle("退出").setMessage("确定退出游戏？").setCancelable(true)
          .setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
              RalsaTec.getInstance().exit(activity);
            }
          }).setNeutralButton("取消", null).show();
    }
  }

  public static String roleInfoToString(RoleInfo roleInfo) {
    // Null gives an empty string, so callers can append the result without a check.
    if (roleInfo == null) {
      return "";
    }
    // One "name=value" pair per line, in a fixed order, for the message view.
    StringBuilder sb = new StringBuilder();
    sb.append("roleId=").append(roleInfo.getRoleId())
        .append("\nroleName=").append(roleInfo.getRoleName())
        .append("\nserverId=").append(roleInfo.getServerId())
        .append("\nserverName=").append(roleInfo.getServerName())
        .append("\nroleLevel=").append(roleInfo.getRoleLevel())
        .append("\nvipLevel=").append(roleInfo.getVipLevel())
        .append("\nroleBalance=").append(roleInfo.getRoleBalance())
        .append("\npartyName=").append(roleInfo.getPartyName())
        .append("\nroleCreateTime=").append(roleInfo.getRoleCreateTime())
        .append("\npartyId=").append(roleInfo.getPartyId())
        .append("\nroleGender=").append(roleInfo.getRoleGender())
        .append("\nrolePower=").append(roleInfo.getRolePower())
        .append("\npartyRoleId=").append(roleInfo.getPartyRoleId())
        .append("\npartyRoleName=").append(roleInfo.getPartyRoleName())
        .append("\nprofessionId=").append(roleInfo.getProfessionId())
        .append("\nprofession=").append(roleInfo.getProfession())
        .append("\nfriendList=").append(roleInfo.getFriendList());
    return sb.toString();
  }

  public static String userInfoToString(UserInfo userInfo) {
    // Null gives an empty string, as in roleInfoToString.
    if (userInfo == null) {
      return "";
    }
    Log.d("TAGTAG","token: ***");
    // The channel id comes from the SDK singleton, not from userInfo.
    return "uid=" + userInfo.getUid() +
        "\nusername=" + userInfo.getUsername() +
        "\ntoken=" + userInfo.getToken() +
        "\n渠道id=" + RalsaTec.getInstance().getChannelId();
  }

  private void setSdkListeners() {

    // A kick with code 0 starts a new login; the protocol callback is the only place initSdk is
    // called.
    RalsaTec.getInstance()
        .setKickListener((code, msg) -> onKick(code, msg))
        .setProtocolListener(() -> initSdk());

    // Ad callbacks only log and never touch the message view.
    AdSdk.getInstance()
        .setAdVideoListener(new IAdVideoListener() {
          @Override
          public void onClicked() {
            Log.d("plugin", "被点击");
          }

          @Override
          public void onClosed() {
            Log.d("plugin", "被关闭");
          }

          @Override
          public void onPlayComplete() {
            Log.d("plugin", "播放完成");
          }

          @Override
          public void onPlayFailed(String msg) {
            Log.e("plugin", "播放失败，msg --> " + msg);
          }
        });
    AdSdk.getInstance().setAdBannerListener(new IAdBannerListener() {
      @Override
      public void onClicked() {
        Log.d("plugin", "onClicked");
      }

      @Override
      public void onClosed() {
        Log.d("plugin", "onClosed");
      }

      @Override
      public void onShowFailed(String msg) {
        Log.d("plugin", "onShowFailed");
      }

      @Override
      public void onShowSuccess(String msg) {
        Log.d("plugin", "onShowSuccess");
      }
    });
    RalsaTec.getInstance()
        .setInitListener(new IInitListener() {
          @Override
          public void onFailed(String msg) {
            Log.d(logTag, "init onFailed:" + msg);
            showMsg("初始化失败 " + msg + "\n");
          }

          @Override
          public void onSuccess() {
            Log.d(logTag, "init onSuccess");
            showMsg("初始化成功\n");
          }
        })
        .setLoginListener(new ILoginListener() {
          @Override
          public void onCancel() {
            showMsg("登录取消\n");
          }

          @Override
          public void onFailed(String msg) {
            showMsg("登录失败 " + msg + "\n");
          }

          @Override
          public void onSuccess(UserInfo userInfo) {
            // enterGame is reported right after login with the sample role, and userId is recorded
            // so pay and logout are allowed.
            RalsaTec.getInstance().enterGame(DemoActivity.this, roleInfo);
            showMsg("登录成功\n" + userInfoToString(userInfo) + "\n");
            userId = userInfo.getUid();
          }
        })
        .setSwitchAccountListener(new ISwitchAccountListener() {
          @Override
          public void onCancel() {
            showMsg("切换账号取消\n");
          }

          @Override
          public void onFailed(String msg) {
            showMsg("切换账号失败 " + msg + "\n");
          }

          // Switching accounts does not change userId; it keeps the value from the last login.
          @Override
          public void onSuccess(UserInfo userInfo) {
            showMsg("切换账号成功\n" + userInfoToString(userInfo) + "\n");
          }
        })
        .setLogoutListener(new ILogoutListener() {
          @Override
          public void onFailed(String msg) {
            showMsg("注销失败 " + msg + "\n");
          }

          @Override
          public void onSuccess() {
            showMsg("注销成功\n");
            // Empty userId makes later pay and logout clicks show the not-logged-in message.
            userId = "";
          }
        })
        .setPayListener(new IPayListener() {
          @Override
          public void onCancel(String cpOrderId) {
            showMsg("支付取消\n");
          }

          @Override
          public void onFailed(String cpOrderId, String msg) {
            showMsg("支付失败\n游戏订单id:" + cpOrderId + "\n原因：" + msg + "\n");
          }

          @Override
          public void onSuccess(String orderId, String cpOrderId, String extraParams) {
            showMsg("支付成功\n" + "融合订单id:" + orderId + "\n游戏订单id:" + cpOrderId + "\n");
          }
        })
        .setExitListener(new IExitListener() {
          @Override
          public void onFailed(String msg) {
            showMsg("退出失败\n");
          }

          // finish is followed by System.exit(0), which ends the whole process.
          @Override
          public void onSuccess() {
            finish();
            System.exit(0);
          }
        })
        .setExtendListener(new IExtendListener() {
          @Override
          public void onFail(int key, String msg) {
            showMsg("extend fail apiType:" + key + "\n msg:" + msg);
          }

          // The result Bundle is shown using its toString.
          @Override
          public void onSuc(int key, Bundle msg) {
            showMsg("extend suc apiType:" + key + "\n bundle:" + msg.toString());
          }
        });
  }

  private void initRoleInfo() {
    roleInfo = new RoleInfo();
    roleInfo.setRoleId("3333");
    roleInfo.setRoleName("灭霸King");
    roleInfo.setServerId("100");
    roleInfo.setServerName("混沌漩涡");
    roleInfo.setRoleLevel("6");
    roleInfo.setVipLevel("6");
    roleInfo.setRoleBalance("3680");
    roleInfo.setPartyName("光明顶");
    // Creation time in whole seconds: 1234567 ms becomes "1234".
    roleInfo.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
    roleInfo.setPartyId("33");
    roleInfo.setRoleGender("女");
    roleInfo.setRolePower("25");
    roleInfo.setPartyRoleId("6");
    roleInfo.setPartyRoleName("堂主");
    roleInfo.setProfessionId("4");
    roleInfo.setProfession("刺客");
    roleInfo.setFriendList("无");
  }

  private void setupButtonListeners() {
    // Looked up first so messages produced by the handlers below have a view to write to.
    msgView = findViewById(R.id.edt_msg);
    findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
      // 游戏内自定义的登录按钮
      @Override
      public void onClick(View v) {
        RalsaTec.getInstance().login(activity);
      }
    });
    findViewById(R.id.btn_logout_account).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        RalsaTec.getInstance().logout(DemoActivity.this);
      }
    });
    findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
      // 支付
      @Override
      public void onClick(View v) {
        startPay("1000");
      }
    });
    findViewById(R.id.btn_create_new_role).setOnClickListener(new View.OnClickListener() {
      // 创建新角色
      @Override
      public void onClick(View v) {
        // The SDK call is made in every case; the success text appears only when the SDK reports a
        // current user.
        RalsaTec.getInstance().createNewRole(activity, roleInfo);
        if (RalsaTec.getInstance().getUserInfo() != null) {
          showMsg("创建新角色接口调用成功\n" + roleInfoToString(roleInfo) + "\n");
        }
      }
    });
    findViewById(R.id.btn_enter_game).setOnClickListener(new View.OnClickListener() {
      // 进入游戏
      @Override
      public void onClick(View v) {
        RalsaTec.getInstance().enterGame(activity, roleInfo);
        if (RalsaTec.getInstance().getUserInfo() != null) {
          showMsg("进入游戏接口调用成功\n" + roleInfoToString(roleInfo) + "\n");
        }
      }
    });
    findViewById(R.id.btn_role_level_up).setOnClickListener(new View.OnClickListener() {
      // 角色升级
      @Override
      public void onClick(View v) {
        RalsaTec.getInstance().roleLevelUp(activity, roleInfo);
        if (RalsaTec.getInstance().getUserInfo() != null) {
          showMsg("角色升级接口调用成功\n" + roleInfoToString(roleInfo) + "\n");
        }
      }
    });
    // setOnClickListener keeps only the last listener, so this handler, which first checks userId,
    // is the one that runs for this button.
    findViewById(R.id.btn_logout_account).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (TextUtils.isEmpty(userId)) {
          showMsg("当前未登录，请登录后再进行此操作\n");
          return;
        }
        RalsaTec.getInstance().logout(activity);
      }
    });
    findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showExitDialog();
      }
    });
    findViewById(R.id.btn_extend).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        TextView editText = findViewById(R.id.et_extend);
        // The field must hold a decimal int; empty or non-numeric text is answered with a message.
        int key;
        try {
          // For example "12" gives key 12; "abc" lands in the catch and prints the exception
          // message.
          key = Integer.parseInt(editText.getText().toString());
        } catch (NumberFormatException e) {
          showMsg("extend fail " + e.getMessage() + "\n");
          return;
        }
        // The parsed key is the only argument; results return through the extend listener.
        RalsaTec.getInstance().callExtendApi(DemoActivity.this, key);
      }
    });
    findViewById(R.id.btn_extend_for_result).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        TextView editText = findViewById(R.id.et_extend);
        Bundle params = new Bundle();
        params.putString("param1", "test");
        // Key 22 and the param1 entry are fixed; the extend text field is not read here.
        RalsaTec.getInstance().callExtendApiForResult(DemoActivity.this, 22, params);
      }
    });
  }

  private void doLogin() {
    // Used by onKick, which calls it through runOnUiThread.
    RalsaTec.getInstance().login(DemoActivity.this);
  }

  private void onKick(int code, String msg) {
    // Codes other than 0 are ignored.
    if (code == 0) {
      runOnUiThread(() -> doLogin());
    }
  }

  private void initSdk() {
    // The same literal string is passed for both init arguments.
    RalsaTec.getInstance().init(DemoActivity.this,
        "12345678",
        "12345678");
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before setupButtonListeners looks up its views.
    setContentView(R.layout.activity_demo);
    activity = this;

    setupButtonListeners();
    // Listeners are registered before RalsaTec.onCreate so callbacks raised from it reach these
    // handlers.
    setSdkListeners();

    RalsaTec.getInstance().onCreate(this);

    initRoleInfo();
  }

  private void startPay(String goodsId) {
    // Orders need a logged-in user; null or "" userId stops here with a message.
    if (TextUtils.isEmpty(userId)) {
      showMsg("当前未登录，请登录后再进行此操作\n");
      return;
    }
    Log.d(logTag, "pay");

    OrderInfo orderInfo = new OrderInfo();
    // The game order id is "cpOrderId_" plus the current millisecond time, so two clicks in the
    // same millisecond get the same id.
    orderInfo.setCpOrderId("cpOrderId_" + System.currentTimeMillis());
    orderInfo.setGoodsId(goodsId);
    orderInfo.setExtraParams("透传参数");
    // The result arrives through the pay listener, which shows both the SDK order id and this
    // cpOrderId.
    RalsaTec.getInstance().pay(activity, orderInfo, roleInfo);
  }

  private void showMsg(final String msg) {
    Log.d(logTag, "showMsg");
    // SDK callbacks may not run on the UI thread, so the view update is posted to it.
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Newest first: with the view holding "A", showMsg("B\n") leaves "B\n\nA".
        msgView.setText(msg + "\n" + msgView.getText().toString());
      }
    });
  }

  /**
   * This and the lifecycle overrides below call super first, then pass the same arguments to
   * RalsaTec with this activity.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode,
      String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    RalsaTec.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.d(logTag, "onActivityResult");
    super.onActivityResult(requestCode, resultCode, data);
    RalsaTec.getInstance().onActivityResult(this, requestCode, resultCode, data);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    RalsaTec.getInstance().onConfigurationChanged(this, newConfig);
  }

  @Override
  public void onDestroy() {
    Log.d(logTag, "onDestroy");
    super.onDestroy();
    RalsaTec.getInstance().onDestroy(this);
  }

  @Override
  public void onNewIntent(Intent intent) {
    Log.d(logTag, "onNewIntent");
    super.onNewIntent(intent);
    RalsaTec.getInstance().onNewIntent(this, intent);
  }

  @Override
  public void onPause() {
    Log.d(logTag, "onPause");
    super.onPause();
    RalsaTec.getInstance().onPause(this);
  }

  @Override
  public void onRestart() {
    Log.d(logTag, "onRestart");
    super.onRestart();
    RalsaTec.getInstance().onRestart(this);
  }

  @Override
  public void onResume() {
    Log.d(logTag, "onResume");
    super.onResume();
    RalsaTec.getInstance().onResume(this);
  }

  @Override
  public void onStart() {
    super.onStart();
    RalsaTec.getInstance().onStart(this);
  }

  @Override
  public void onStop() {
    Log.d(logTag, "onStop");
    super.onStop();
    RalsaTec.getInstance().onStop(this);
  }
}
