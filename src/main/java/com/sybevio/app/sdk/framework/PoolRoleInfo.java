/*
 * Plain holder of a role's fields. The string fields start empty and the three long fields start
 * at zero. Several fields have only a setter and are read only by verboseInfo, which joins every
 * field into one comma-separated name=value string.
 */
package com.sybevio.app.sdk.framework;

/**
 * A role report. roleCTime and roleChangeTime are in seconds; callType is 1 (enter game), 2 (create
 * role) or 3 (level up).
 */
public class PoolRoleInfo {
	private String roleID = "";
	/**
	 * This is a string here, so a caller passing it to PoolReport.reportRoleDataEvent, which takes
	 * an int, has to parse it.
	 */
	private String roleLevel = "";
	private String roleSex = "";
	private String roleName = "";
	private String serverID = "";
	private String serverName = "";
	private String custom = "";
	/**
	 * Stays 0 until it is set.
	 */
	private long roleCTime;
	private String partyName = "";
	private String roleType = "";
	private long roleChangeTime;
	private String vipLevel = "";
	private String diamond = "";
	private String moneyType = "";
	/**
	 * Kept as a long, unlike the string vipLevel and diamond.
	 */
	private long power;
	private String partyId = "";
	private String professionId = "";
	private String professionName = "";
	private String reborn = "";
	private String checkPointId = "";
	private String checkPointName = "";
	/**
	 * Holds the number as text, "1", "2" or "3", rather than as an int.
	 */
	private String callType = "";

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getRoleSex() {
		return roleSex;
	}

	public void setRoleSex(String roleSex) {
		this.roleSex = roleSex;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getCustom() {
		return custom;
	}

	public void setCustom(String custom) {
		this.custom = custom;
	}

	public long getRoleCTime() {
		return roleCTime;
	}

	public void setRoleCTime(long roleCTime) {
		this.roleCTime = roleCTime;
	}

	public String getPartyName() {
		return partyName;
	}

	public void setPartyName(String partyName) {
		this.partyName = partyName;
	}

	/**
	 * From here on, roleType, roleChangeTime, moneyType, power, partyId, professionId,
	 * professionName, reborn and the check point pair have setters only, and verboseInfo is their
	 * only reader.
	 */
	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	public void setRoleChangeTime(long roleChangeTime) {
		this.roleChangeTime = roleChangeTime;
	}

	public String getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(String vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getDiamond() {
		return diamond;
	}

	public void setDiamond(String diamond) {
		this.diamond = diamond;
	}

	public void setMoneyType(String moneyType) {
		this.moneyType = moneyType;
	}

	public void setPower(long power) {
		this.power = power;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public void setProfessionId(String professionId) {
		this.professionId = professionId;
	}

	public void setProfessionName(String professionName) {
		this.professionName = professionName;
	}

	public void setReborn(String reborn) {
		this.reborn = reborn;
	}

	public void setCheckPointId(String checkPointId) {
		this.checkPointId = checkPointId;
	}

	public void setCheckPointName(String checkPointName) {
		this.checkPointName = checkPointName;
	}

	public String getCallType() {
		return callType;
	}

	public void setCallType(String callType) {
		this.callType = callType;
	}

	/**
	 * Values are neither quoted nor escaped, and empty fields appear as, for example, "roleSex=,".
	 * The longs are printed as plain numbers.
	 */
	public String verboseInfo() {
		return "roleID=" + roleID
				+ ", roleLevel=" + roleLevel
				+ ", roleSex=" + roleSex
				+ ", roleName=" + roleName
				+ ", serverID=" + serverID
				+ ", serverName=" + serverName
				+ ", custom=" + custom
				+ ", roleCTime=" + roleCTime
				+ ", partyName=" + partyName
				+ ", roleType=" + roleType
				+ ", roleChangeTime=" + roleChangeTime
				+ ", vipLevel=" + vipLevel
				+ ", diamond=" + diamond
				+ ", moneyType=" + moneyType
				+ ", power=" + power
				+ ", partyId=" + partyId
				+ ", professionId=" + professionId
				+ ", professionName=" + professionName
				+ ", reborn=" + reborn
				+ ", checkPointId=" + checkPointId
				+ ", checkPointName=" + checkPointName
				+ ", callType=" + callType;
	}
}
