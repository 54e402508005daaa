/*
 * Keeps three separate AccountModel lists in their own columns (citizen, agency and social), and
 * each column declares cascading delete and update. Getters return the stored lists themselves and
 * setters keep the caller's list, so a list shared with other code changes in both places. Nothing
 * stops one account from appearing in more than one list, and each list is null until it is set.
 */
package com.cyderix.framework.model;

import com.cyderix.framework.AMBaseModel;
import com.cyderix.sqlite.annotation.Column;
import com.cyderix.sqlite.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "LinkedAccountModel")
public class LinkedAccountModel extends AMBaseModel implements Serializable {
  @Column(name = "CitizenAccounts", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
  private List<AccountModel> citizenAccounts;

  @Column(name = "AgencyAccounts", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
  private List<AccountModel> agencyAccounts;

  @Column(name = "SocialAccounts", onDelete = Column.ForeignKeyAction.CASCADE, onUpdate = Column.ForeignKeyAction.CASCADE)
  private List<AccountModel> socialAccounts;

  public List<AccountModel> getAgencyAccounts() {
    return agencyAccounts;
  }

  public void setAgencyAccounts(List<AccountModel> agencyAccounts) {
    this.agencyAccounts = agencyAccounts;
  }

  public List<AccountModel> getCitizenAccounts() {
    return citizenAccounts;
  }

  public void setCitizenAccounts(List<AccountModel> citizenAccounts) {
    this.citizenAccounts = citizenAccounts;
  }

  public List<AccountModel> getSocialAccounts() {
    return socialAccounts;
  }

  public void setSocialAccounts(List<AccountModel> socialAccounts) {
    this.socialAccounts = socialAccounts;
  }
}
