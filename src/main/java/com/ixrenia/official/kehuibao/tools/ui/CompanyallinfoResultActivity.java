/*
 * Shows a full company report received through the launching intent and can export it as a PDF,
 * either saved to the app's download folder or sent to a WeChat chat. initView reads the
 * CompanyAllInfo extra, turns every section into labelled text lines, joins them into one string
 * and shows it in a TextView. The share row asks for storage permissions, and only a full grant
 * opens onDialog. The dialog's two buttons both pass that same string to createPdfFile, which
 * writes an A4 file and then either shows a toast with the path or hands the file to ShareToWx.
 * shareDialog is shared state: createPdfFile dismisses it, so it depends on onDialog having
 * created it first.
 */
package com.ixrenia.official.kehuibao.tools.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.itextpdf.kernel.colors.DeviceRgb;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfDocumentInfo;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.canvas.draw.SolidLine;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.LineSeparator;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Text;
import com.itextpdf.layout.property.TextAlignment;
import com.ixrenia.official.kehuibao.Bean.companyallinfo.CompanyAllInfo;
import com.ixrenia.official.kehuibao.R;
import com.ixrenia.official.kehuibao.StatusBarUtilOld;
import com.ixrenia.official.kehuibao.Utils.CommLogger;
import com.ixrenia.official.kehuibao.Utils.CommUtils;
import com.ixrenia.official.kehuibao.Utils.FileUtils;
import com.ixrenia.official.kehuibao.Utils.GetRandomKey;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class CompanyallinfoResultActivity extends AppCompatActivity {

    private LinearLayout backLl;

    private TextView resultTv;

    /**
     * Set once in initView from the intent extra "data". Every section builder reads from it, so
     * the launching intent must carry a serialized CompanyAllInfo under that key.
     */
    private CompanyAllInfo companyAllInfo;


    private LinearLayout shareLl;
    /**
     * Replaced with a new Dialog on each onDialog call. createPdfFile dismisses whichever instance
     * is current on both its success and failure paths.
     */
    private Dialog shareDialog;
    /**
     * Created lazily on the first WeChat share and reused for later shares from this activity.
     */
    private IWXAPI wxapi;  //微信api

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, because initView's findViewById calls return
        // views only from the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_companyallinforesult);

        StatusBarUtilOld.getStatusBarLightMode(getWindow());
        initView();

        // Runs after initView because it attaches a listener to backLl, which initView assigns.
        initEventListener();
    }

    /**
     * Builds seventeen section strings in a fixed order and concatenates them. Each list section
     * follows one rule: a null or empty list gives its header plus "暂无", and otherwise each
     * element adds its labelled lines. The result is shown and also captured by the share
     * listener.
     */
    private void initView() {
        backLl = findViewById(R.id.ll_back_companyallinforesult);
        resultTv = findViewById(R.id.tv_companyallinforesult_content);
        shareLl = findViewById(R.id.ll_companyallinforesult_share);

        // Each of these locals is assigned in exactly one branch of its section's if/else, which
        // satisfies Java's definite-assignment check before the final concatenation reads them.
        String baseinfostr;
        String changestr;
        String shixinItemsstr;
        String branchesstr;
        String pledgesstr;
        String employeesstr;
        String originalNamestr;
        String taxCreditItemsstr;
        String industrystr;
        String partnersstr;
        String penaltiesstr;
        String zhiXingItemsstr;
        String exceptionsstr;
        String permissionsstr;
        String contactInfostr;
        String mPledgesstr;
        String spotCheckstr;

        companyAllInfo = (CompanyAllInfo) getIntent().getSerializableExtra("data");

        // Values are concatenated directly, so a getter that returns null shows up as the literal
        // text "null" after its label rather than being skipped.
        if (companyAllInfo.getBase() != null) {
            //是否上市（0-否；1-是）
            String isOnStock = "";
            // TextUtils.isEmpty covers both null and "". "0" maps to 未上市, "1" maps to 上市, and null
            // or empty maps to 暂无. Any other code, for example "2", leaves the value blank, so the
            // line reads just "是否上市：".
            if (!TextUtils.isEmpty(companyAllInfo.getBase().getIsOnStock())) {
                if (companyAllInfo.getBase().getIsOnStock().equals("0")) {
                    isOnStock = "未上市";
                } else if (companyAllInfo.getBase().getIsOnStock().equals("1")) {
                    isOnStock = "上市";
                } else {
                    isOnStock = "";
                }
            } else {
                isOnStock = "暂无";
            }
            // This is the only section without a leading "\n", because it opens the report. Every
            // later section begins with "\n", which puts a blank line between sections.
            baseinfostr = "工商基本信息" + "\n" +
                    "公司名称：" + companyAllInfo.getBase().getCompanyName() + "\n" +
                    "组织机构代码：" + companyAllInfo.getBase().getOrgCode() + "\n" +
                    "社会统一信用代码：" + companyAllInfo.getBase().getCreditNo() + "\n" +
                    "营业开始日期：" + companyAllInfo.getBase().getBusinessDateFrom() + "\n" +
                    "登记机关：" + companyAllInfo.getBase().getAuthority() + "\n" +
                    "企业状态：" + companyAllInfo.getBase().getCompanyStatus() + "\n" +
                    "经营范围：" + companyAllInfo.getBase().getBusinessScope() + "\n" +
                    "发照日期：" + companyAllInfo.getBase().getIssueDate() + "\n" +
                    "营业结束日期：" + companyAllInfo.getBase().getBusinessDateTo() + "\n" +
                    "注册资本：" + companyAllInfo.getBase().getCapital() + "\n" +
                    "企业类型：" + companyAllInfo.getBase().getCompanyType() + "\n" +
                    "法人名：" + companyAllInfo.getBase().getLegalPerson() + "\n" +
                    "成立日期：" + companyAllInfo.getBase().getEstablishDate() + "\n" +
                    "省份：" + companyAllInfo.getBase().getProvince() + "\n" +
                    "内部keyNo：" + companyAllInfo.getBase().getKeyNo() + "\n" +
                    "地址：" + companyAllInfo.getBase().getCompanyAddress() + "\n" +
                    "是否上市：" + isOnStock + "\n" +
                    "注册号：" + companyAllInfo.getBase().getCompanyCode() + "\n" +
                    "吊销日期：" + companyAllInfo.getBase().getRevokeDate() + "\n" +
                    "上市公司代码：" + companyAllInfo.getBase().getStockNumber() + "\n" +
                    "上市类型：" + companyAllInfo.getBase().getStockType() + "\n";
        } else {
            baseinfostr = "工商基本信息" + "\n" + "暂无" + "\n";
        }

        // Both null and size 0 fall to the 暂无 branch. With data, each change adds four lines in a
        // fixed order and nothing separates one entry from the next. For example, two changes give
        // eight lines, and each new entry starts at its 变更后内容 line.
        if (companyAllInfo.getChanges() != null && companyAllInfo.getChanges().size() > 0) {
            StringBuffer st = new StringBuffer();
            for (int i = 0; i < companyAllInfo.getChanges().size(); i++) {
                st.append("变更后内容：" + companyAllInfo.getChanges().get(i).getChangeAfter() + "\n");
                st.append("变更日期：" + companyAllInfo.getChanges().get(i).getChangeDate() + "\n");
                st.append("变更事项：" + companyAllInfo.getChanges().get(i).getChangeField() + "\n");
                st.append("变更前内容：" + companyAllInfo.getChanges().get(i).getChangeBefore() + "\n");
            }
            // The trailing "\n" after the item lines, together with the next section's leading
            // "\n", gives two blank lines after a non-empty list. An empty section ends with a
            // single "\n" and so leaves only one.
            changestr = "\n" + "企业变更" + "\n" + st.toString() + "\n";
        } else {
            changestr = "\n" + "企业变更" + "\n" + "暂无" + "\n";
        }

        // Each item adds nine lines. The same null-or-empty rule decides between item lines and
        // 暂无.
        if (companyAllInfo.getShiXinItems() != null && companyAllInfo.getShiXinItems().size() > 0) {
            StringBuffer st = new StringBuffer();
            for (int i = 0; i < companyAllInfo.getShiXinItems().size(); i++) {
                st.append("公司名称：" + companyAllInfo.getShiXinItems().get(i).getIname() + "\n");
                st.append("立案日期：" + companyAllInfo.getShiXinItems().get(i).getRegDate() + "\n");
                st.append("立案文书号：" + companyAllInfo.getShiXinItems().get(i).getCaseCode() + "\n");
                st.append("组织机构代码：" + companyAllInfo.getShiXinItems().get(i).getCardNum() + "\n");
                st.append("执行依据文号：" + companyAllInfo.getShiXinItems().get(i).getGistCid() + "\n");
                st.append("发布时间：" + companyAllInfo.getShiXinItems().get(i).getPublishDate() + "\n");
                st.append("被执行人的履约情况：" + companyAllInfo.getShiXinItems().get(i).getPerformance() + "\n");
                st.append("行为备注：" + companyAllInfo.getShiXinItems().get(i).getDisreputTypeName() + "\n");
                st.append("执行法院：" + companyAllInfo.getShiXinItems().get(i).getCourtName() + "\n");
            }
            shixinItemsstr = "\n" + "失信" + "\n" + st.toString() + "\n";
        } else {
            shixinItemsstr = "\n" + "失信" + "\n" + "暂无" + "\n";
        }

        // Each branch entry adds five lines under the 分支机构 header.
        if (companyAllInfo.getBranches() != null && companyAllInfo.getBranches().size() > 0) {
            StringBuffer st = new StringBuffer();
            for (int i = 0; i < companyAllInfo.getBranches().size(); i++) {
                st.append("注册号：" + companyAllInfo.getBranches().get(i).getCompanyCode() + "\n");
                st.append("注册名：" + companyAllInfo.getBranches().get(i).getCompanyName() + "\n");
                st.append("登记机关：" + companyAllInfo.getBranches().get(i).getAuthority() + "\n");
                st.append("社会统一信用代码：" + companyAllInfo.getBranches().get(i).getCreditNo() + "\n");
                st.append("法人姓名：" + companyAllInfo.getBranches().get(i).getLegalPerson() + "\n");
            }
            branchesstr = "\n" + "分支机构" + "\n" + st.toString() + "\n";
        } else {
            branchesstr = "\n" + "分支机构" + "\n" + "暂无" + "\n";
        }

        // Each item adds nine lines under the 抵押 header.
        if (companyAllInfo.getPledges() != null && companyAllInfo.getPledges().size() > 0) {
            StringBuffer st = new StringBuffer();
            for (int i = 0; i < companyAllInfo.getPledges().size(); i++) {
                st.append("质权登记编号：" + companyAllInfo.getPledges().get(i).getRegistNo() + "\n");
                st.append("出质人：" + companyAllInfo.getPledges().get(i).getPledgor() + "\n");
                st.append("出质人证照编号：" + companyAllInfo.getPledges().get(i).getPledgorNo() + "\n");
                st.append("质权人：" + companyAllInfo.getPledges().get(i).getPledgee() + "\n");
                st.append("质权人证照编号：" + companyAllInfo.getPledges().get(i).getPledgeeNo() + "\n");
                st.append("出质股权数额：" + companyAllInfo.getPledges().get(i).getPledgedAmount() + "\n");
                st.append("股权出质设立登记日期：" + companyAllInfo.getPledges().get(i).getRegDate() + "\n");
                st.append("公示时间：" + companyAllInfo.getPledges().get(i).getPublicDate() + "\n");
                st.append("出质状态：" + companyAllInfo.getPledges().get(i).getStatus() + "\n");
            }
            pledgesstr = "\n" + "抵押" + "\n" + st.toString() + "\n";
        } else {
            pledgesstr = "\n" + "抵押" + "\n" + "暂无" + "\n";
        }

        // Each employee adds two lines, position first and then name.
        if (companyAllInfo.getEmployees() != null && companyAllInfo.getEmployees().size() > 0) {
            StringBuffer st = new StringBuffer();
            for (int i = 0; i < companyAllInfo.getEmployees().size(); i++) {
                st.append("职位：" + companyAllInfo.getEmployees().get(i).getPosition() + "\n");
                st.append("姓名：" + companyAllInfo.getEmployees().get(i).getEmployeeName() + "\n");
            }
            employeesstr = "\n" + "企业高管" + "\n" + st.toString() + "\n";
        } else {
            employeesstr = "\n" + "企业高管" + "\n" + "暂无" + "\n";
        }

        // Each former name is paired with its change date, two lines per element.
        if (companyAllInfo.getOriginalName() != null && companyAllInfo.getOriginalName().size() > 0) {
            StringBuffer st = new StringBuffer();
            for (int i = 0; i < companyAllInfo.getOriginalName().size(); i++) {
                st.append("曾用名：" + companyAllInfo.getOriginalName().get(i).getName() + "\n");
                st.append("变更日期：" + companyAllInfo.getOriginalName().get(i).getChangeDate() + "\n");
            }
            originalNamestr = "\n" + "曾用名" + "\n" + st.toString() + "\n";
        } else {
            originalNamestr = "\n" + "曾用名" + "\n" + "暂无" + "\n";
        }


        // Each tax credit record adds four lines: taxpayer number, name, year and level.
        if (companyAllInfo.getTaxCreditItems() != null && companyAllInfo.getTaxCreditItems().size() > 0) {
            StringBuffer st = new StringBuffer();
            for (int i = 0; i < companyAllInfo.getTaxCreditItems().size(); i++) {
                st.append("纳税人识别号：" + companyAllInfo.getTaxCreditItems().get(i).getTaxPayerNo() + "\n");
                st.append("纳税人名称：" + companyAllInfo.getTaxCreditItems().get(i).getTaxPayerName() + "\n");
                st.append("评价年度：" + companyAllInfo.getTaxCreditItems().get(i).getYear() + "\n");
                st.append("信用等级：" + companyAllInfo.getTaxCreditItems().get(i).getLevel() + "\n");
            }
            taxCreditItemsstr = "\n" + "纳税信息" + "\n" + st.toString() + "\n";
        } else {
            taxCreditItemsstr = "\n" + "纳税信息" + "\n" + "暂无" + "\n";
        }

        // Industry is a single object rather than a list, so only a null check decides between the
        // two category lines and 暂无.
        if (companyAllInfo.getIndustry() != null) {
            industrystr = "\n" + "行业信息" + "\n" +
                    "国民经济行业分类大类名称：" + companyAllInfo.getIndustry().getIndustry() + "\n" +
                    "国民经济行业分类小类名称：" + companyAllInfo.getIndustry().getSubIndustry() + "\n";
        } else {
            industrystr = "\n" + "行业信息" + "\n" + "暂无" + "\n";
        }

        // Each shareholder adds eight lines covering name, type, share percentage, subscribed and
        // paid capital, and how and when the capital was paid.
        if (companyAllInfo.getPartners() != null && companyAllInfo.getPartners().size() > 0) {
            StringBuffer st = new StringBuffer();
            for (int i = 0; i < companyAllInfo.getPartners().size(); i++) {
                st.append("股东：" + companyAllInfo.getPartners().get(i).getStockName() + "\n");
                st.append("股东类型：" + companyAllInfo.getPartners().get(i).getStockType() + "\n");
                st.append("出资比例：" + companyAllInfo.getPartners().get(i).getStockPercent() + "\n");
                st.append("认缴出资额：" + companyAllInfo.getPartners().get(i).getStockCapital() + "\n");
                st.append("实缴出资额：" + companyAllInfo.getPartners().get(i).getStockRealCapital() + "\n");
                st.append("认缴出资方式：" + companyAllInfo.getPartners().get(i).getInvestType() + "\n");
                st.append("实缴时间：" + companyAllInfo.getPartners().get(i).getCapiDate() + "\n");
                st.append("实际出资方式：" + companyAllInfo.getPartners().get(i).getInvestName() + "\n");
            }
            partnersstr = "\n" + "股东信息" + "\n" + st.toString() + "\n";
        } else {
            partnersstr = "\n" + "股东信息" + "\n" + "暂无" + "\n";
        }

        // Each penalty adds seven lines under 行政处罚.
        if (companyAllInfo.getPenalties() != null && companyAllInfo.getPenalties().size() > 0) {
            StringBuffer st = new StringBuffer();
            for (int i = 0; i < companyAllInfo.getPenalties().size(); i++) {
                st.append("行政处罚决定书文号：" + companyAllInfo.getPenalties().get(i).getDocNo() + "\n");
                st.append("违法行为类型：" + companyAllInfo.getPenalties().get(i).getPenaltyType() + "\n");
                st.append("行政处罚决定机关名称：" + companyAllInfo.getPenalties().get(i).getOfficeName() + "\n");
                st.append("行政处罚内容：" + companyAllInfo.getPenalties().get(i).getContent() + "\n");
                st.append("作出行政处罚决定日期：" + companyAllInfo.getPenalties().get(i).getPenaltyDate() + "\n");
                st.append("作出行政公示日期：" + companyAllInfo.getPenalties().get(i).getPublicDate() + "\n");
                st.append("备注：" + companyAllInfo.getPenalties().get(i).getRemark() + "\n");
            }
            penaltiesstr = "\n" + "行政处罚" + "\n" + st.toString() + "\n";
        } else {
            penaltiesstr = "\n" + "行政处罚" + "\n" + "暂无" + "\n";
        }

        // Each enforcement item adds eight lines under 被执行.
        if (companyAllInfo.getZhiXingItems() != null && companyAllInfo.getZhiXingItems().size() > 0) {
            StringBuffer st = new StringBuffer();
            for (int i = 0; i < companyAllInfo.getZhiXingItems().size(); i++) {
                st.append("状态：" + companyAllInfo.getZhiXingItems().get(i).getCaseState() + "\n");
                st.append("身份证号码/组织机构代码：" + companyAllInfo.getZhiXingItems().get(i).getPartyCardnum() + "\n");
                st.append("官网系统ID：" + companyAllInfo.getZhiXingItems().get(i).getZxId() + "\n");
                st.append("名称：" + companyAllInfo.getZhiXingItems().get(i).getPname() + "\n");
                st.append("立案时间：" + companyAllInfo.getZhiXingItems().get(i).getCaseCreateTime() + "\n");
                st.append("立案号：" + companyAllInfo.getZhiXingItems().get(i).getCaseCode() + "\n");
                st.append("执行法院：" + companyAllInfo.getZhiXingItems().get(i).getExecCourtName() + "\n");
                st.append("标的：" + companyAllInfo.getZhiXingItems().get(i).getExecMoney() + "\n");
            }
            zhiXingItemsstr = "\n" + "被执行" + "\n" + st.toString() + "\n";
        } else {
            zhiXingItemsstr = "\n" + "被执行" + "\n" + "暂无" + "\n";
        }

        // Each abnormal-operation record adds six lines covering when and why it was listed and
        // removed, and by which office.
        if (companyAllInfo.getExceptions() != null && companyAllInfo.getExceptions().size() > 0) {
            StringBuffer st = new StringBuffer();
            for (int i = 0; i < companyAllInfo.getExceptions().size(); i++) {
                st.append("列入经营异常名录原因：" + companyAllInfo.getExceptions().get(i).getAddReason() + "\n");
                st.append("列入日期：" + companyAllInfo.getExceptions().get(i).getAddDate() + "\n");
                st.append("移出经营异常名录原因：" + companyAllInfo.getExceptions().get(i).getRemoveReason() + "\n");
                st.append("移出日期：" + companyAllInfo.getExceptions().get(i).getRemoveDate() + "\n");
                st.append("作出决定机关：" + companyAllInfo.getExceptions().get(i).getDecisionOffice() + "\n");
                st.append("移除决定机关：" + companyAllInfo.getExceptions().get(i).getCasRemoveDecisionOfficeeCode() + "\n");
            }
            exceptionsstr = "\n" + "经营异常" + "\n" + st.toString() + "\n";
        } else {
            exceptionsstr = "\n" + "经营异常" + "\n" + "暂无" + "\n";
        }

        // Each permission adds four lines under 行政许可.
        if (companyAllInfo.getPermissions() != null && companyAllInfo.getPermissions().size() > 0) {
            StringBuffer st = new StringBuffer();
            for (int i = 0; i < companyAllInfo.getPermissions().size(); i++) {
                st.append("项目名称：" + companyAllInfo.getPermissions().get(i).getName() + "\n");
                st.append("地域：" + companyAllInfo.getPermissions().get(i).getProvince() + "\n");
                st.append("决定日期：" + companyAllInfo.getPermissions().get(i).getLiandate() + "\n");
                st.append("决定文书号：" + companyAllInfo.getPermissions().get(i).getCaseNo() + "\n");
            }
            permissionsstr = "\n" + "行政许可" + "\n" + st.toString() + "\n";
        } else {
            permissionsstr = "\n" + "行政许可" + "\n" + "暂无" + "\n";
        }


        // The website list and the phone/email pair are handled separately. With no websites, the
        // header is followed directly by the phone line. The phone and email lines are added
        // whenever contactInfo itself is non-null.
        if (companyAllInfo.getContactInfo() != null) {

            String contactInfostr1 = "";

            if (companyAllInfo.getContactInfo().getWebsite() != null && companyAllInfo.getContactInfo().getWebsite().size() > 0) {
                StringBuffer st = new StringBuffer();
                for (int i = 0; i < companyAllInfo.getContactInfo().getWebsite().size(); i++) {
                    st.append("网站地址：" + companyAllInfo.getContactInfo().getWebsite().get(i).getUrl() + "\n");
                    st.append("网站名称：" + companyAllInfo.getContactInfo().getWebsite().get(i).getName() + "\n");
                }
                // The extra "\n" leaves a blank line between the last website entry and the phone
                // line. The no-website branch omits it.
                contactInfostr1 = "\n" + "联系信息" + "\n" + st.toString() + "\n";
            } else {
                contactInfostr1 = "\n" + "联系信息" + "\n";
            }

            contactInfostr = contactInfostr1 +
                    "联系电话：" + companyAllInfo.getContactInfo().getPhoneNumber() + "\n" +
                    "联系邮箱：" + companyAllInfo.getContactInfo().getEmail() + "\n";
        } else {
            contactInfostr = "\n" + "联系信息" + "\n" + "暂无" + "\n";
        }


        // Each chattel mortgage adds six lines under 动产抵押.
        if (companyAllInfo.getMPledges() != null && companyAllInfo.getMPledges().size() > 0) {
            StringBuffer st = new StringBuffer();
            for (int i = 0; i < companyAllInfo.getMPledges().size(); i++) {
                st.append("登记编号：" + companyAllInfo.getMPledges().get(i).getRegisterNo() + "\n");
                st.append("登记时间：" + companyAllInfo.getMPledges().get(i).getRegisterDate() + "\n");
                st.append("公示时间：" + companyAllInfo.getMPledges().get(i).getPublicDate() + "\n");
                st.append("登记机关：" + companyAllInfo.getMPledges().get(i).getRegisterOffice() + "\n");
                st.append("被担保债权数额：" + companyAllInfo.getMPledges().get(i).getDebtSecuredAmount() + "\n");
                st.append("状态：" + companyAllInfo.getMPledges().get(i).getStatus() + "\n");
            }
            mPledgesstr = "\n" + "动产抵押" + "\n" + st.toString() + "\n";
        } else {
            mPledgesstr = "\n" + "动产抵押" + "\n" + "暂无" + "\n";
        }

        // Each spot check adds six lines under 企业抽查检查.
        if (companyAllInfo.getSpotChecks() != null && companyAllInfo.getSpotChecks().size() > 0) {
            StringBuffer st = new StringBuffer();
            for (int i = 0; i < companyAllInfo.getSpotChecks().size(); i++) {
                st.append("登记编号：" + companyAllInfo.getSpotChecks().get(i).getNo() + "\n");
                st.append("检查实施机关：" + companyAllInfo.getSpotChecks().get(i).getExecutiveOrg() + "\n");
                st.append("类型：" + companyAllInfo.getSpotChecks().get(i).getType() + "\n");
                st.append("日期：" + companyAllInfo.getSpotChecks().get(i).getDate() + "\n");
                st.append("结果：" + companyAllInfo.getSpotChecks().get(i).getConsequence() + "\n");
                st.append("备注：" + companyAllInfo.getSpotChecks().get(i).getRemark() + "\n");
            }
            spotCheckstr = "\n" + "企业抽查检查" + "\n" + st.toString() + "\n";
        } else {
            spotCheckstr = "\n" + "企业抽查检查" + "\n" + "暂无" + "\n";
        }


        // Declared final so the anonymous click listener below can capture it. The order of
        // concatenation fixes the section order in both the on-screen text and the exported PDF.
        final String str = baseinfostr +
                changestr +
                shixinItemsstr +
                branchesstr +
                pledgesstr +
                employeesstr +
                originalNamestr +
                taxCreditItemsstr +
                industrystr +
                partnersstr +
                penaltiesstr +
                zhiXingItemsstr +
                exceptionsstr +
                permissionsstr +
                contactInfostr +
                mPledgesstr +
                spotCheckstr;


        // The TextView and any exported PDF receive this same string, so they always match.
        resultTv.setText(str);

        //分享
        shareLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both storage permissions are requested together. A partial grant reaches
                // onGranted with all set to false, and the dialog stays closed.
                XXPermissions.with(CompanyallinfoResultActivity.this)
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    onDialog(str);
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                // never is true when the user has blocked future prompts. In that
                                // case only the system settings page can grant the permission, so
                                // the code sends the user there after the toast.
                                if (never) {
                                    CommUtils.showToast("拒绝授权，请手动授予存储权限");
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.startPermissionActivity(CompanyallinfoResultActivity.this, permissions);
                                } else {
                                    CommUtils.showToast("获取存储权限失败");
                                }
                            }
                        });

            }
        });
    }

    /**
     * Closing the activity is the only action wired here. The share row is wired inside initView
     * because its listener needs the report string.
     */
    private void initEventListener() {
        //返回
        backLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Builds a fresh bottom sheet on each call. The text s is captured by both button listeners,
     * so the saved or shared PDF contains what was on screen when the dialog opened.
     */
    public void onDialog(String s) {

        shareDialog = new Dialog(CompanyallinfoResultActivity.this);//创建一个dialog的容器
        //给容器配置一个布局
        shareDialog.setContentView(R.layout.dialog_sharefile);

        //获得dialog当前的Window
        Window dialogWindow = shareDialog.getWindow();
        //获取属性并对其修改
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置对话框的位置在底部
        lp.gravity = Gravity.BOTTOM;
        //设置宽高
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // MATCH_PARENT width plus BOTTOM gravity makes the dialog span the screen edge to edge,
        // anchored at the bottom.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //配置属性
        dialogWindow.setAttributes(lp);
        //设置窗口背景透明效果，去除空白边
        dialogWindow.setBackgroundDrawable(null);

        // The buttons are looked up through the dialog's window because they belong to
        // dialog_sharefile, not to the activity layout.
        LinearLayout saveLl = shareDialog.getWindow().findViewById(R.id.ll_sharefile_save);
        LinearLayout weixinLl = shareDialog.getWindow().findViewById(R.id.ll_sharefile_weixin);

        saveLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves locally. Each tap writes a new file with a new name, so repeated saves
                // never overwrite an earlier one.
                createPdfFile(s, false);

            }
        });
        weixinLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same PDF generation, but the finished file is sent to WeChat instead of being
                // announced by a toast.
                createPdfFile(s, true);

            }
        });

        //开启dialog
        shareDialog.show();

        //动画
        CommUtils.slideToUp(shareDialog.getWindow().findViewById(R.id.ll_share_sharefile));

    }


    /**
     * Writes s as one block of dark grey 12pt text into a new A4 PDF. It depends on the download
     * directory already existing, because nothing here creates it. Any exception after the writer
     * is set up is caught below, which removes the file and closes the dialog.
     */
    private void createPdfFile(String s, final boolean isShareToWeixin) {
        // The name joins the current millisecond count with getRandomnumber(5), so two exports in
        // the same millisecond still differ by the random part. The shape is companyfile followed
        // by the millis digits, that suffix and ".pdf".
        String pdfFilePath = CommUtils.getDownloadDirKehuibao() + "/companyfile" + System.currentTimeMillis() + GetRandomKey.getRandomnumber(5) + ".pdf";
        try {
            PdfWriter writer = null;
            try {
                // If the stream cannot be opened, the exception is only logged and writer stays
                // null. That null is then passed to the PdfDocument constructor on the next line.
                writer = new PdfWriter(new FileOutputStream(pdfFilePath));
            } catch (FileNotFoundException e) {
                CommLogger.e("FileNotFoundException", e.toString());
            }

            PdfDocument pdfDocument = new PdfDocument(writer);

            PageSize pageSize = PageSize.A4;


            //配置中文字体
            PdfFont font = null;
            try {
                // On IOException the font stays null and that null is passed to setFont below.
                font = PdfFontFactory.createFont("STSong-Light", "UniGB-UCS2-H");
            } catch (IOException e) {
                CommLogger.e("IOException", e.toString());
            }

            DeviceRgb black = new DeviceRgb(0, 0, 0);
            DeviceRgb steelBlue = new DeviceRgb(65, 136, 160);
            DeviceRgb darkGrey = new DeviceRgb(43, 43, 43);
            //创建文档
            Document document = new Document(pdfDocument, pageSize);

            //显示内容
            Text t = new Text(s)
                    .setFont(font)
                    .setFontSize(12)
                    .setFontColor(darkGrey);
            Paragraph p = new Paragraph();
            p.add(t);
            document.add(p);


            // Closing the Document also closes the PdfDocument and its writer, which completes the
            // file. This must happen before the path is announced or handed to WeChat, or the
            // receiver would get an unfinished file.
            document.close();

            if (isShareToWeixin) {
                //微信分享
                ShareToWx(pdfFilePath);
            } else {
                //弹窗提醒已保存
                CommUtils.showToast("已保存文件至" + pdfFilePath);
            }


            // The dialog closes only after the save or share step has been started, so the user
            // sees it disappear once the work is done.
            shareDialog.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
            // Removes whatever partial file was written so a failed export leaves no broken PDF
            // behind. File.delete just returns false if nothing was created.
            new File(pdfFilePath).delete();
            CommUtils.showToast("生成文件失败");
            shareDialog.dismiss();
        }

    }


    /**
     * 微信分享
     *
     * @param filePath
     */
    private void ShareToWx(String filePath) {
        // Wraps the file at filePath in a WeChat file message and sends it to the chat scene.
        WXFileObject fileObj = new WXFileObject();
        //设置文件大小10M
        fileObj.setContentLengthLimit(10 * 1024 * 1024);
        fileObj.setFilePath(filePath);

        WXMediaMessage msg = new WXMediaMessage();
        //设置WXFileObject对象
        msg.mediaObject = fileObj;
        msg.title = "企业信息查询";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("file");
        req.message = msg;
        // WXSceneSession targets a chat conversation rather than the timeline or favourites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // The API object is built only once and then cached in wxapi for later shares.
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        }
        wxapi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Produces the millisecond count followed by the type, so a call with "file" returns that
        // count with "file" appended. Two calls in the same millisecond with the same type return
        // equal strings.
        return System.currentTimeMillis() + type;
    }

    private void openPDF(String path) {
        // new Handler() binds to the calling thread's Looper. The file opens about 1000 ms later,
        // and any exception from FileUtils.openFile is logged instead of propagated.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    FileUtils.openFile(CompanyallinfoResultActivity.this, new File(path));
                } catch (Exception e) {
                    CommLogger.e("Exception", e.toString());
                }
            }
        }, 1000);
    }


    /**
     * Replaces any file already at pdfFilePath with a sample document. It sets document metadata,
     * a centred 36pt heading and nine numbered blocks, each followed by a separator line.
     */
    private void createPDF(String pdfFilePath) {
        File pdfFile = new File(pdfFilePath);
        if (pdfFile.exists()) {
            pdfFile.delete();
        }

        //文件夹不存在先创建文件夹
        final File parent = pdfFile.getParentFile();
        // getParentFile returns null for a bare file name, so the path must include a directory.
        // mkdirs is a no-op when the folder already exists.
        parent.mkdirs();


        //声明输出流
        PdfWriter writer = null;

        //创建pdf文档，指定输出流
        try {
            writer = new PdfWriter(new FileOutputStream(pdfFilePath));
        } catch (FileNotFoundException e) {
            CommLogger.e("FileNotFoundException", e.toString());
        }

        //创建PdfDocument对象
        PdfDocument pdfDocument = new PdfDocument(writer);

        //设置文档信息
        PdfDocumentInfo di = pdfDocument.getDocumentInfo();
        di.setTitle("First pdf file"); //设置标题
        di.setAuthor("Sample Author"); //设置作者
        di.setSubject("test"); //设置主题
        di.setKeywords("pdf"); //设置关键词
        di.setCreator("2022-10-20"); //设置创建者

        // The third argument turns on immediate flushing, so each element is written out as soon
        // as it is added instead of being kept for later relayout.
        Document document = new Document(pdfDocument, PageSize.A4, true);

        //配置中文字体，默认不支持中文
        //参数1：设置字体
        //参数2：设置所选字符的编码，UniGB-UCS2-H是Unicode编码，横排，支持中文
        PdfFont font = null;
        try {
            font = PdfFontFactory.createFont("STSong-Light", "UniGB-UCS2-H");
        } catch (IOException e) {
            CommLogger.e("IOException", e.toString());
        }
        DeviceRgb black = new DeviceRgb(0, 0, 0);
        DeviceRgb steelBlue = new DeviceRgb(65, 136, 160);
        DeviceRgb darkGrey = new DeviceRgb(43, 43, 43);
        //分割线
        LineSeparator ls = new LineSeparator(new SolidLine());
        // The separator is drawn in dark blue (RGB 0, 0, 68). The same ls instance is added once
        // per loop pass.
        ls.setStrokeColor(new DeviceRgb(0, 0, 68));
        //设置内容，段落
        Text text = new Text("这里是pdf文件标题").
                setFont(font).
                setFontSize(36).
                setFontColor(black);
        //这里设置alignment是让段落居中
        Paragraph p1 = new Paragraph(text).setTextAlignment(TextAlignment.CENTER);
        document.add(p1);

        // i runs from 1 to 9, so the loop writes nine label, body and separator groups.
        for (int i = 1; i < 10; i++) {
            Text text2 = new Text("第" + i + "行：").
                    setFont(font).
                    setFontSize(30).
                    setFontColor(steelBlue);
            Paragraph p2 = new Paragraph(text2);
            document.add(p2);
            // The left operand is already a String, so each + i appends the digit as text instead
            // of adding numbers. For i = 3 the body becomes "我是文本内容" followed by ten 3s.
            Text text3 = new Text("我是文本内容" + i + i + i + i + i + i + i + i + i + i).
                    setFont(font).
                    setFontSize(24).
                    setFontColor(darkGrey);
            Paragraph p3 = new Paragraph(text3);
            document.add(p3);
            // The empty paragraphs before and after the separator add vertical space around the
            // line.
            Paragraph p0 = new Paragraph("");
            document.add(p0);
            //新增分割线
            document.add(ls);
            Paragraph p00 = new Paragraph("");
            document.add(p00);
        }

        document.close();
    }

}
