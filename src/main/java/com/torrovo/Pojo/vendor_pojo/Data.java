/*
 * Groups the vendor data of one response: Gson fills six nested section objects and two option
 * lists, each bound to the key in its SerializedName annotation and marked with Expose. The
 * section fields have no initializer and the two lists are set to null, so any key missing from
 * the JSON leaves its field null, never an empty object or list. The getters return the stored
 * objects themselves, so edits made through them change this Data.
 */
package com.torrovo.Pojo.vendor_pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    /**
     * Each section is its own Gson-mapped class; when a Gson excludes fields without Expose, the
     * nested classes' fields need Expose as well to be filled.
     */
    @SerializedName("personal_information")
    @Expose
    private PersonalInformation personalInformation;
    @SerializedName("choose_your_brands")
    @Expose
    private ChooseYourBrands chooseYourBrands;
    @SerializedName("company_address_required")
    @Expose
    private CompanyAddressRequired companyAddressRequired;
    @SerializedName("warehouse_address_required")
    @Expose
    private WarehouseAddressRequired warehouseAddressRequired;
    @SerializedName("account_details_required")
    @Expose
    private AccountDetailsRequired accountDetailsRequired;
    @SerializedName("document_required")
    @Expose
    private DocumentRequired documentRequired;
    /**
     * These two keys are in PascalCase while the rest are snake_case; the annotation string must
     * match the JSON exactly, case included.
     */
    @SerializedName("ProfitMarginOptions")
    @Expose
    private List<ProfitMarginOption> profitMarginOptions = null;
    @SerializedName("BusinessTypeOptions")
    @Expose
    private List<BusinessTypeOption> businessTypeOptions = null;

    public PersonalInformation getPersonalInformation() {
        return personalInformation;
    }

    public void setPersonalInformation(PersonalInformation personalInformation) {
        this.personalInformation = personalInformation;
    }

    public ChooseYourBrands getChooseYourBrands() {
        return chooseYourBrands;
    }

    public void setChooseYourBrands(ChooseYourBrands chooseYourBrands) {
        this.chooseYourBrands = chooseYourBrands;
    }

    public CompanyAddressRequired getCompanyAddressRequired() {
        return companyAddressRequired;
    }

    public void setCompanyAddressRequired(CompanyAddressRequired companyAddressRequired) {
        this.companyAddressRequired = companyAddressRequired;
    }

    public WarehouseAddressRequired getWarehouseAddressRequired() {
        return warehouseAddressRequired;
    }

    public void setWarehouseAddressRequired(WarehouseAddressRequired warehouseAddressRequired) {
        this.warehouseAddressRequired = warehouseAddressRequired;
    }

    public AccountDetailsRequired getAccountDetailsRequired() {
        return accountDetailsRequired;
    }

    public void setAccountDetailsRequired(AccountDetailsRequired accountDetailsRequired) {
        this.accountDetailsRequired = accountDetailsRequired;
    }

    public DocumentRequired getDocumentRequired() {
        return documentRequired;
    }

    public void setDocumentRequired(DocumentRequired documentRequired) {
        this.documentRequired = documentRequired;
    }

    public List<ProfitMarginOption> getProfitMarginOptions() {
        return profitMarginOptions;
    }

    public void setProfitMarginOptions(List<ProfitMarginOption> profitMarginOptions) {
        this.profitMarginOptions = profitMarginOptions;
    }

    public List<BusinessTypeOption> getBusinessTypeOptions() {
        return businessTypeOptions;
    }

    public void setBusinessTypeOptions(List<BusinessTypeOption> businessTypeOptions) {
        this.businessTypeOptions = businessTypeOptions;
    }

    /**
     * Builds a debug string by concatenation, which calls each nested object's toString and prints
     * null for any missing section or list.
     */
    @Override
    public String toString() {
        return "Data{" +
                "personalInformation='" + personalInformation + '\'' +
                ", chooseYourBrands='" + chooseYourBrands + '\'' +
                ", companyAddressRequired=" + companyAddressRequired +
                ", warehouseAddressRequired=" + warehouseAddressRequired +
                ", accountDetailsRequired=" + accountDetailsRequired +
                ", documentRequired=" + documentRequired +
                ", profitMarginOptions=" + profitMarginOptions +
                ", businessTypeOptions=" + businessTypeOptions +
                '}';
    }
}
