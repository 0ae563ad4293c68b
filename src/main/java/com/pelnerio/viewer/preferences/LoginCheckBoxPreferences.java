/*
 * Keeps login records in the "mypre" SharedPreferences file, one string per key holding
 * comma-separated "user/remPwd/autoLogin/push" entries. getSPMembers parses the string under
 * nvrName into memberBaseInfos, which getUser, checkUser and saveSPMember all use, so it must run
 * first or those calls throw NullPointerException. saveSPMember upserts a record with checkUser
 * and writes the whole list back under the key passed as name.
 */
package com.pelnerio.viewer.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class LoginCheckBoxPreferences {
	Context context;
	String nvrName=null;
    List<LoginChekBox> memberBaseInfos;
    SharedPreferences sharedPreferences;
    
	public LoginCheckBoxPreferences(Context context ,String nvr) {
		this.context=context;
		this.nvrName=nvr;
		sharedPreferences=context.getSharedPreferences("mypre", 0);
	}
   
    
    public LoginChekBox getUser(String userStr){
		if (memberBaseInfos.isEmpty()) {
			return null;
		}
		for (LoginChekBox member : memberBaseInfos) {
			if (member.username.equals(userStr)) {
				return member;
			}
		}
		
	    return null;
		
	}
    
	public List<LoginChekBox> getSPMembers() {

		memberBaseInfos = new ArrayList<LoginChekBox>();

		// With nothing stored the method returns null, yet memberBaseInfos is left as an empty
		// list, so getUser then returns null.
		String memberData = sharedPreferences.getString(nvrName, "");
		if (memberData != "") {
			if (memberData.contains(",")) {
				String[] members = memberData.split(",");
				for (String member : members) {
					LoginChekBox memberInfo = new LoginChekBox();
					// Each entry needs at least three "/" fields or indexing throws; a fourth sets
					// push. "bob/1/0/x,ann/0/0" yields two records, the second without push.
					String[] info = member.split("/");
					memberInfo.username = info[0];
					memberInfo.remPwd = info[1];
					memberInfo.autoLogin = info[2];
					if(info.length==4){
						memberInfo.push=info[3];
					}
					memberBaseInfos.add(memberInfo);
				}
			} else {
				LoginChekBox memberInfo = new LoginChekBox();
				String[] info = memberData.split("/");
				memberInfo.username = info[0];
				memberInfo.remPwd = info[1];
				memberInfo.autoLogin = info[2];
				if(info.length==4){
					memberInfo.push=info[3];
				}
				memberBaseInfos.add(memberInfo);
			}
		}
		else {
			return null;
		}
		return memberBaseInfos;
	}
	
	
	public void saveSPMember(String name, String remPwd, String autoLogin,String push) {
		checkUser(name, remPwd, autoLogin,push);

		String tempStr = "";
		for (LoginChekBox info : memberBaseInfos) {
			
			// A null push is concatenated as the text "null", which reads back later as that
			// string.
			String tmp = info.username + "/"
					+ info.remPwd + "/" + info.autoLogin + "/" + info.push;
			if (tempStr == "") {
				tempStr = tmp;
			} else {
				tempStr += "," + tmp;
			}
		}
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString(name, tempStr);
		edit.commit();
	}
	
	
	/**
	 * An existing record with the same name is removed and a new one appended, so names stay
	 * unique and the updated record moves to the end.
	 */
	public void checkUser(String username, String remPwd, String autoLogin,String push) {
		boolean flag = false;
		int flagInt=-1;
		for (int i=0;i<memberBaseInfos.size();i++) {
			if (memberBaseInfos.get(i).getMemberName().equals(username)) {
				flag = true;
				flagInt=i;
				break;
			}
		}
		if (!flag) {
			LoginChekBox info = new LoginChekBox();
			info.username = username;
			info.remPwd = remPwd;
			info.autoLogin = autoLogin;
			info.push=push;
			memberBaseInfos.add(info);
		}else{
			if(flagInt>=0){
				memberBaseInfos.remove(flagInt);
			}
			LoginChekBox info = new LoginChekBox();
			info.username = username;
			info.remPwd = remPwd;
			info.autoLogin = autoLogin;
			info.push=push;
			memberBaseInfos.add(info);
		}
	}
}
