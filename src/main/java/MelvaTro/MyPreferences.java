/*
 * Keeps a list of user entries (name, remember-password value, auto-login value) as one string in
 * the SharedPreferences file "mypre", under the key passed to the constructor. getSPMembers parses
 * that string into memberBaseInfos. checkUser replaces or appends one entry in that list, and
 * saveSPMember calls it before writing the whole list back. Entries are joined with "," and fields
 * with "/", for example "ann/1/0,bob/0/0". getUser searches only the in-memory list, so
 * getSPMembers or checkUser must have filled it first.
 */
package MelvaTro;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class MyPreferences {
	List<MyPref> memberBaseInfos;
	String nvrName=null;
	SharedPreferences sharedPreferences;
	Context context;
	public MyPreferences(Context context,String name) {
		this.context=context;
		this.nvrName=name;
		//参数1：XML 文件名
		//参数2：存放的模式（此处为 MODE_PRIVATE）
		sharedPreferences= context.getSharedPreferences("mypre", Context.MODE_PRIVATE);
	}
	
	//根据入参 用户名  返回此用户信息
	public MyPref  getUser(String username){
		if(memberBaseInfos .isEmpty() ) return null;
		for(MyPref temp : memberBaseInfos )
			if(temp.username .equals(username)) return temp;
		return null;
	}


	//查找sharedPreferences中所有的用户适应，返回List
	public  List<MyPref> getSPMembers(){
		// The list is rebuilt on every call, so a missing key leaves it empty (not null) while the
		// method returns null.
		memberBaseInfos = new ArrayList<MyPref>();
		//取出存放的值
		String memStr = sharedPreferences.getString(this.nvrName, "");
		if(memStr != ""){
			if(memStr.contains(",")){
				//获得每个用户
				String[] membersStr = memStr.split(",");
					for(String m : membersStr){
					MyPref member = new MyPref();
					// A limit of -1 keeps trailing empty fields, so "bob//" splits into three
					// parts and msg[1] and msg[2] exist.
					String[] msg = m.split("/", -1);
					member.username = msg[0];
					member.remPwd = msg[1];
					member.autoLogin= msg[2];
					memberBaseInfos.add(member);
				}
			}else{
				MyPref member = new MyPref();
				String[] msg = memStr.split("/", -1);
				member.username = msg[0];
				member.remPwd = msg[1];
				member.autoLogin=msg[2];
				
				memberBaseInfos.add(member);
			}
			return memberBaseInfos;
		}else{
			return null;
		}
		
	}
	
	
	
	//保存用户信息到sharedPreferences
	public void saveSPMember(String username, String remPwd,String autoLogin) {
		// This updates memberBaseInfos in place, so the loop below writes the stored users plus
		// the new or updated one.
		checkUser(username,remPwd,autoLogin);
		String memberStr = "";
		//将现有的List<MembersBaseInfo> 集合转为字符串
		for (MyPref member : memberBaseInfos) {
			String mem = member.username +"/"+member.remPwd+"/"+member.autoLogin;
			if (memberStr=="") {
				memberStr = mem;
			}else{
				memberStr = memberStr +","+mem;
			}
		}

		//取出sharedPreferences的editor
		SharedPreferences.Editor editor = sharedPreferences.edit();
		//添加一个元素
		editor.putString(this.nvrName,memberStr);
		//提交写入
		editor.commit();
	}

	/**
	 * 检查集合里是否有这个用户 
	 */
	public void checkUser(String username,String remPwd,String autoLogin){
		int pos = -1;
		// Members not read yet are read first, so saving keeps the stored ones
		if (memberBaseInfos == null) getSPMembers();
		//获得父类 memberBaseInfos
		for (int i = 0 ; i<memberBaseInfos.size();i++) {
			//如果有
			if (memberBaseInfos.get(i).getMemberName().equals(username)) {
				pos = i;
				break;
			}
		}
		//如果有 就在集合里移除，重新登陆添加
		if (pos>=0) { memberBaseInfos.remove(pos); }
		MyPref member = new MyPref();
		member.username = username;
		member.remPwd = remPwd;
		member.autoLogin=autoLogin;
		memberBaseInfos.add(member);
	}
}
