/*
 * Fills a help screen with one question title and its answer text, chosen by the integer index
 * given at construction. onResume does all the work: it switches on index and hands one title and
 * one body string to the IResolveView. For indexes 1 to 6 the strings are written inline in
 * Chinese; for 11 to 15 and 20 to 21 they are looked up from string resources through the stored
 * Context. Both setters run inside onResume, so the view must be ready to accept text by then.
 */
package com.cyrolix.smartbed.presenter;

import android.content.Context;

import com.cyrolix.smartbed.R;
import com.cyrolix.smartbed.view.IResolveView;

public class ResolvePresenter {

    /**
     * Only used to reach string resources for indexes 11 and above; the six inline cases never
     * touch it.
     */
    private Context context;
    private IResolveView iResolveView;
    /**
     * Fixed for the presenter's life. An index outside the listed cases (for example 0, 7 or 16)
     * matches no case, so onResume calls neither setter and the view keeps whatever it showed
     * before.
     */
    private int index;

    public ResolvePresenter(Context context, IResolveView iResolveView, int index) {
        this.context = context;
        this.iResolveView = iResolveView;
        this.index = index;
    }

    /**
     * Runs on every resume, so the same title and content are set again each time; the result
     * depends only on index, not on earlier calls.
     */
    public void onResume() {

        switch (index) {
            case 1:{
                // Indexes 1 to 6 carry their text inline rather than in resources, so these six
                // answers do not follow the device locale.
                iResolveView.setTitle("智能床绑定失败的原因以及解决办法");
                // Numbered headings are separated by \n\n, and explanation lines start with four
                // tab characters. The whole answer is passed as one string, so any layout comes
                // only from these characters.
                iResolveView.setContent("1.Wi-Fi的信号太弱、手机网络不畅通\n\n" +
                        "\t\t\t\t请确保智能床、手机、路由器三者的距离不超过10米，三者间的距离越近越好。\n\n" +
                        "2.确保Wi-Fi的帐号、密码正确，且路由器连接了外网\n\n" +
                        "\t\t\t\t很可能是你给智能床联网的Wi-Fi账号、密码错误，导致智能床无法联网。\n\n" +
                        "3.路由器设置导致的绑定失败\n\n" +
                        "a.路由器设置了5GHz频段的无线Wi-Fi，智能床暂不支持连接5G频段的WiFi。请将路由器设置为2.4GHz。\n\n" +
                        "b.路由器设置了防蹭网（黑白名单、MAC地址过滤等），会导致智能床不能联网。需要取消路由器的防蹭网设置。\n\n" +
                        "c.更改过路由器的网络模式，请将无线路由的网络模式为“11b/g/n混合模式”。\n\n" +
                        "4.安卓平台的部分手机禁止知梦APP使用数据、WLAN、GPS的权限\n\n" +
                        "\t\t\t\t设置路径参考：打开手机设置中心>应用管理>知梦APP>权限管理>允许开启WiFi、允许开启移动网络、允许开启GPS定位。\n\n" +
                        "5.若上述仍然无法解决，请重启智能床、手机、路由器\n\n" +
                        "\t\t\t\t长按遥控器上头部升起和下降按钮，听到3声bee的声音，松开按键，智能床重启。\n");
            }
              break;
              case 2: {
                  iResolveView.setTitle("已经绑定的智能床离线的解决办法");
                  iResolveView.setContent("1.确保WiFi信号正常，且能连接外网\n\n" +
                          "2.请重启智能床\n\n" +
                          "\t\t\t\t长按遥控器上头部升起和下降按钮，听到3声bee的声音，松开按键，智能床重启。\n\n" +
                          "3.若上述仍然无法解决，请重新配网\n\n" +
                          "\t\t\t\t个人>连接床>连接新床位>连接新的床。\n");
              }
              break;
            case 3:{
                iResolveView.setTitle("我为什么没有睡眠数据?");
                iResolveView.setContent("1.确保WiFi信号正常，且能连接外网，智能床在线且能够通过APP控制。\n\n" +
                        "2.请确保选择的床位正确\n\n" +
                        "\t\t\t\t个人>床位选择，选择正确的床位，在首页>我的睡眠>点我测试界面，验证选择的床位是否正确。\n");
            }
            break;
            case 4:{
                iResolveView.setTitle("更换了WIFI环境怎么办?");
                iResolveView.setContent("\t\t\t\t请重新配网，个人>连接床>连接新床位>连接新的床，直到听到智能床发出4声bee的声音表示连接上网络，在所有的床界面看到对应的智能床即可，不需要再次进行绑定。\n");
            }
            break;
            case 5:{
                iResolveView.setTitle("我已经绑定了智能床，家人还需要绑定吗?");
                iResolveView.setContent("\t\t\t\t个人>我关注的人>右上角+>授权床体，您的家人需要先注册账号，在授权申请时输入家人的账号，在家人通过申请后便可控制这张床，仅限授权给一个家人。\n");
            }
            break;
            case 6:{
                iResolveView.setTitle("如何正确选择床位?");
                iResolveView.setContent("\t\t\t\t绑定床后，首页>我的睡眠>点我测试界面，请躺在晚上睡觉的那一边，记住屏幕上有数据的一边，个人>床位选择，选择有数据的一边。\n");
            }
            break;
            case 11:{
                // Indexes 11 to 15 read the paired resources snore_q_N and snore_t_N, where N is
                // index minus 10; for example, index 13 shows snore_q_3 and snore_t_3.
                iResolveView.setTitle(context.getResources().getString(R.string.snore_q_1));
                iResolveView.setContent(context.getResources().getString(R.string.snore_t_1));
            }
            break;
            case 12:{
                iResolveView.setTitle(context.getResources().getString(R.string.snore_q_2));
                iResolveView.setContent(context.getResources().getString(R.string.snore_t_2));
            }
            break;
            case 13:{
                iResolveView.setTitle(context.getResources().getString(R.string.snore_q_3));
                iResolveView.setContent(context.getResources().getString(R.string.snore_t_3));
            }
            break;
            case 14:{
                iResolveView.setTitle(context.getResources().getString(R.string.snore_q_4));
                iResolveView.setContent(context.getResources().getString(R.string.snore_t_4));
            }
            break;
            case 15:{
                iResolveView.setTitle(context.getResources().getString(R.string.snore_q_5));
                iResolveView.setContent(context.getResources().getString(R.string.snore_t_5));
            }
            break;


            // Indexes 20 and 21 map to breath_q_1/breath_t_1 and breath_q_2/breath_t_2, so here N
            // is index minus 19. Indexes 16 to 19, and 22 upward, leave the switch with no text
            // set.
            case 20:{
                iResolveView.setTitle(context.getResources().getString(R.string.breath_q_1));
                iResolveView.setContent(context.getResources().getString(R.string.breath_t_1));
            }
            break;
            case 21:{
                iResolveView.setTitle(context.getResources().getString(R.string.breath_q_2));
                iResolveView.setContent(context.getResources().getString(R.string.breath_t_2));
            }
            break;


        }
    }
}
