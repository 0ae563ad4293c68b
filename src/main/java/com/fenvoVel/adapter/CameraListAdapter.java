/*
 * Flattens a tree of groups and cameras into the shared list app.groupCam, one GroupCamObject per
 * row, holding either a group or a camera. resetGroup builds the tree under rootNode, and
 * openGroup appends each non-empty group and its contents in depth-first order. resetGroup then
 * calls itself once per NVR element to append that NVR as another root subtree. gros, cams,
 * rootNode and nPlatformID are working state shared by these calls, and each recursive call
 * overwrites them. getView draws rows indented by level, and for matching local NVR groups it
 * shows a button that opens a credential dialog and starts an NvrCamlistTask.
 */
package com.fenvoVel.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvoVel.data.struct.LoginNvrElement;
import com.fenvoVel.util.Tools;
import com.velvinex.iviewer.R;
import com.pelnerio.MobileClientLib.CameraInfo;
import com.pelnerio.MobileClientLib.GroupInfo;
import com.pelnerio.viewerNew.data.ErrorMessage;
import com.pelnerio.viewerNew.data.FenvoVelApplication;
import com.pelnerio.viewerNew.data.GroupCamObject;
import com.pelnerio.viewerNew.data.NvrCamlistTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CameraListAdapter extends BaseAdapter {
	public boolean flag=true;
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private FenvoVelApplication app = null;
	/**
	 * Read once at construction. A camera row is checked when both its name and platform ID match
	 * this object.
	 */
	private	GroupCamObject selectCamera = null;
	private ArrayList<LoginNvrElement> localNvrlist = null;//含有cam的nvr
	/**
	 * Set when a row's login button is clicked, to the last element of localNvrlist whose NVR name
	 * matches that row's group.
	 */
	private LoginNvrElement loginNvr = null;
	public enum OpenType { ROOT, Second, SUB }
	/**
	 * ID of the NVR whose cameras are being wrapped right now. It is stored in each new camera
	 * object and is 0 outside the per-NVR recursion.
	 */
	private int nPlatformID = 0;
	int groupIndex = 0;
	public OpenType  openType = OpenType.ROOT;
	/**
	 * gros and cams hold the wrapped groups and cameras of the current resetGroup call; openGroup
	 * and emptyGroup read them.
	 */
	private ArrayList<GroupCamObject>	gros = new ArrayList<GroupCamObject>();
	private ArrayList<GroupCamObject>	cams = new ArrayList<GroupCamObject>();
	private	ArrayList<GroupInfo> camGroup = new ArrayList<GroupInfo>();
	private ArrayList<CameraInfo> camList = new ArrayList<CameraInfo>();
	/**
	 * Parent for the top-level items of the current call. It is replaced whenever resetGroup gets
	 * a non-null root, and resetCamList needs it to be set.
	 */
	private GroupCamObject rootNode = null;	
	//flag为false时不显示本地nvr的登录按钮
		public CameraListAdapter (Context context, CameraInfo.CameraType type,boolean f) {

		mContext = context;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		app = (FenvoVelApplication)mContext.getApplicationContext();
		selectCamera = app.getSelectCamera();
		flag=f;
	}
	@Override
	public int getCount() {
		return app.groupCam.size();
	}

	@Override
	public Object getItem(int position) {
		return app.groupCam.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override	
	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder ch = null;
		View view = null;
		if(convertView == null){
			ch = new ViewHolder();
			view =  mInflater.inflate(R.layout.cameralist_item, null);
			view.setTag(ch);
		}
		else{
			view = convertView;
			ch = (ViewHolder)view.getTag();
		}
		
		// The views are looked up again on every call, so the holder only serves as the view's
		// tag.
		ch.cameraTag1 = (ImageView)view.findViewById(R.id.cameraTag1);
		ch.wifi = (ImageView)view.findViewById(R.id.wifiTag);
		ch.cameraTag = (ImageView)view.findViewById(R.id.cameraTag);
		ch.cameraName = (TextView)view.findViewById(R.id.cameraName);
		ch.cameraStatus = (RadioButton)view.findViewById(R.id.cameraStatus);
		ch.login = (Button)view.findViewById(R.id.button);
		
		final GroupCamObject obj = app.groupCam.get(position);//获得第几个对象
		// Rows are recycled, so the button, wifi icon and expander icon are reset before the row's
		// own state is applied.
		ch.login.setVisibility(View.GONE);
		// A reused row may still show the switch-account text of another group
		ch.login.setText(mContext.getString(R.string.login));
		ch.wifi.setImageResource(R.drawable.no_wifi);
		ch.cameraTag1.setVisibility(View.GONE);
		
		if(obj.group != null){
			ch.cameraStatus.setVisibility(View.GONE);
			ch.cameraName.setText(obj.group.GroupName);

			//本地nvr显示登录按钮
			if(flag==true&&localNvrlist!=null&&FenvoVelApplication.Type_local==CameraInfo.CameraType.LOCAL)
			{
				
				// The button appears if any local NVR has the same name as this group.
				for(final LoginNvrElement element : localNvrlist){
				if(obj.group.GroupName.equals(element.nvr.NvrName))
				{
					ch.login.setVisibility(View.VISIBLE);
				
				}
			}
		
				// A group listed in readyLoginNvr gets the switch-account label instead of the
				// login label.
				for(int i =0;i<FenvoVelApplication.readyLoginNvr.size();i++)
				{		
					if(obj.group.GroupName.equals(FenvoVelApplication.readyLoginNvr.get(i)))
					{
						ch.login.setText(mContext.getString(R.string.switchaccount));	
					}
				}
				 ch.login.setOnClickListener(new View.OnClickListener() {					
						@Override
						public void onClick(View v) {
							// The NVR is looked up when the button is clicked, not when the row is
							// drawn.
							for(final LoginNvrElement element : localNvrlist){
								//从localNvrlist中找到已经存在
								if(element.nvr.NvrName.equals(obj.group.GroupName))
								{
									loginNvr=element;
								}
							}							
							final ViewHolder ch = new ViewHolder();
							ch.login = (Button)v.findViewById(R.id.button);
							View view = View.inflate(mContext, R.layout.localnvr_login, null);
					        final Dialog dialog = new Dialog(mContext,R.style.dialog2);
					        dialog.setContentView(view);
					        dialog.show();
					        TextView login = (TextView) view.findViewById(R.id.login);
					        TextView cancel = (TextView) view.findViewById(R.id.cancel);
					        final EditText userEdit = (EditText) view.findViewById(R.id.text1);								        
					        final EditText pwdEdit = (EditText) view.findViewById(R.id.text2);
					        
					        login.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) { 
									String username = userEdit.getText().toString(); 
									String pwd  = pwdEdit.getText().toString();
									// With an empty field, only a toast is shown and the dialog
									// stays open.
									if(username.equals("") || pwd.equals("")){
										Toast.makeText(mContext, mContext.getString(R.string.NO_EMPTY),Toast.LENGTH_LONG).show();
									}
									else{
										// The task gets the chosen NVR, the typed credentials and
										// this adapter, and the dialog closes right after.
										new NvrCamlistTask(mContext, 1, loginNvr.nvr,username, pwd, CameraListAdapter.this);
										dialog.dismiss();
									}
								}
							});

							cancel.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							}
						});
			}

			// Position 0 is the top server row, and other groups get a folder icon. A group named
			// like a local NVR also shows the expander, and it gets an online or offline NVR icon
			// only when its dwSequence is 0.
			if(!obj.isExpanded()){
				if(position == 0){
					ch.cameraTag1.setVisibility(View.VISIBLE);
					ch.cameraTag1.setImageResource(R.drawable.section_closed);
					ch.cameraTag.setImageResource(R.drawable.server);
				}else{
					ch.cameraTag.setImageResource(R.drawable.folderclose);
				}
				if(localNvrlist != null){
					for(final LoginNvrElement element : localNvrlist){
						if(obj.group != null && obj.group.GroupName.equals(element.nvr.NvrName)){
							ch.cameraTag1.setVisibility(View.VISIBLE);
							ch.cameraTag1.setImageResource(R.drawable.section_closed);
							if(element.nvr.IsOnline){
								if(obj.group.dwSequence == 0)
									ch.cameraTag.setImageResource(R.drawable.nvr);
							}else{
								if(obj.group.dwSequence == 0)
									ch.cameraTag.setImageResource(R.drawable.nonvr);
							}


						}
					}
				}
			}
			
			// The expanded state follows the same rules, with the opened icons.
			if(obj.isExpanded()){
				if(position == 0){
					ch.cameraTag1.setVisibility(View.VISIBLE);
					ch.cameraTag1.setImageResource(R.drawable.section_opened);
					ch.cameraTag.setImageResource(R.drawable.server);
				}else{
					ch.cameraTag.setImageResource(R.drawable.folderopen);
				}
				
				if(localNvrlist != null){
					for(final LoginNvrElement element : localNvrlist){
						if(obj.group != null && obj.group.GroupName.equals(element.nvr.NvrName)){
							ch.cameraTag1.setVisibility(View.VISIBLE);
							ch.cameraTag1.setImageResource(R.drawable.section_opened);
							if(element.nvr.IsOnline){
								if(obj.group.dwSequence == 0)
									ch.cameraTag.setImageResource(R.drawable.nvr);
							}else{
								if(obj.group.dwSequence == 0)
									ch.cameraTag.setImageResource(R.drawable.nonvr);
							}


						}
					}
				}
			}
		}else{
			ch.cameraName.setText(obj.camera.CameraName);
			ch.cameraStatus.setVisibility(View.VISIBLE);
			if(obj.camera.IsOnline)
				ch.cameraTag.setImageResource(R.drawable.online);
			else
				ch.cameraTag.setImageResource(R.drawable.offline);
			// The wifi icon changes only in local mode and only when ErrorMessage.supportWifi
			// accepts the camera.
			if(ErrorMessage.supportWifi (21, obj.camera)
					&&FenvoVelApplication.Type_local==CameraInfo.CameraType.LOCAL)
			{
						ch.wifi.setImageResource(R.drawable.wifi05);
			}
			if(selectCamera != null){
				if(obj.camera.CameraName.equals(selectCamera.camera.CameraName) &&
						obj.nPlatformID == selectCamera.nPlatformID){
					ch.cameraStatus.setChecked(true);
				}else{
					ch.cameraStatus.setChecked(false);
				}
			}
		}

		// Indentation is 25 px per tree level; for example, level 2 gives a left padding of 50.
		ch.cameraTag.setPadding(app.groupCam.get(position).getLevel() * 25, 0, 0, 0);
		return view;
	}

	private static class ViewHolder{
		private TextView cameraName;
		private RadioButton cameraStatus;
		private ImageView cameraTag;
		private ImageView cameraTag1;
		private ImageView wifi;
		private Button login;
	}

	public ArrayList<CameraInfo> getListItems() {
		// Returns a new list, so callers cannot change camList through it.
		return new ArrayList<CameraInfo>(camList);
	}
	
	
	/**
	 * An empty list returns before any state is cleared. Otherwise the cameras are sorted by name,
	 * wrapped with the current nPlatformID, attached under rootNode and appended to app.groupCam.
	 */
	public void resetCamList(ArrayList<CameraInfo> llist){
		if(llist.isEmpty()) return;
		camList.clear();
		camGroup.clear();
		cams.clear();
		
		GroupCamObject eg =  null;
		sortCamera(llist);
		for(final CameraInfo camera : llist){
			eg = new GroupCamObject(camera, nPlatformID);
			cams.add(eg);
			rootNode.addChild(eg);
		}
		
		app.groupCam.addAll(cams);
		this.notifyDataSetChanged();
	}
	
	public void getNVR(
		ArrayList<LoginNvrElement> nvrlist )
	{
	
		// A null list keeps the previously stored NVR list.
		if(nvrlist!=null)
		{
			this.localNvrlist = nvrlist;
		}
	}
	
	/**
	 * app.groupCam is only added to here and never cleared, so each call appends rows after the
	 * existing ones.
	 */
	public void resetGroup(	GroupInfo root,
							ArrayList<LoginNvrElement> nvrlist,
							ArrayList<GroupInfo> llist,
							ArrayList<CameraInfo> clist){
		groupIndex = 0;
		camGroup.clear();
		camList.clear();
		if(nvrlist != null)
		{
			this.localNvrlist = nvrlist;
		}
		if(root != null)
		{
			rootNode = new GroupCamObject(root);
			app.groupCam.add(rootNode);
			this.notifyDataSetChanged();
		}
		// With no groups, the cameras go straight under the root, and then each NVR is appended as
		// its own subtree.
		if(llist.isEmpty()){
			resetCamList(clist);//以根目录为parent打开
			if(nvrlist != null && !nvrlist.isEmpty()){
				for(final LoginNvrElement element : nvrlist){
					//当前网络通
					if(element.nvr.IsOnline)
					{
						// The ID is set before recursing, so that NVR's cameras carry it. Passing
						// null as nvrlist keeps the recursion from walking the NVR list again.
						nPlatformID = element.nvr.dwNvrID;
						resetGroup(new GroupInfo(element.nvr.NvrName),
								null,
								element.groupList, 
								element.cameraList);
					}
					else
						//不通
					{
						// An offline NVR still gets its own root row, with no children.
						resetGroup(new GroupInfo(element.nvr.NvrName),
								null,
								new ArrayList<GroupInfo>(), 
								new ArrayList<CameraInfo>());
					}
					
				}
				// After the loop, rootNode still points to the last NVR node appended.
				nPlatformID = 0;
			}
			return;
		}
		gros.clear();
		cams.clear();
		
		//排序组和相机列表
		sortGroup(llist);
		sortCamera(clist);
		
		//转换成GroupCamObject类型
		GroupCamObject gr = null;
		for(final GroupInfo group : llist){
			gr = new GroupCamObject(group);
			gros.add(gr);
		}
		
		GroupCamObject eg =  null;
		for(final CameraInfo camera : clist){
			eg = new GroupCamObject(camera, nPlatformID);
			cams.add(eg);
		}
		
		camGroup.clear();
		camList.clear();
		// Only top-level groups with at least one camera somewhere beneath them are attached. For
		// example, group A (id 5, parent 0) holding group B (id 7, parent 5), which holds camera c
		// (parent 7), yields the rows A, B, c.
		for(final GroupCamObject group : gros){
			//group的父节点为根节点
			if(group.group.dwParentID == 0){
				if(!emptyGroup(group)){
					rootNode.addChild(group);
					openGroup(group);
				}
			}
		}
		// Top-level cameras come after all the top-level group subtrees.
		for(final GroupCamObject camera : cams){
			//camera的父节点为根节点
			if(camera.camera.dwParentID == 0){		
				rootNode.addChild(camera);
				app.groupCam.add(camera);
			}
			this.notifyDataSetChanged();
		}
		// This recursion overwrites gros and cams, which is why it runs only after this call's own
		// tree is complete.
		if(nvrlist != null && !nvrlist.isEmpty()){
			for(final LoginNvrElement element : nvrlist){
				//nvr在线
				if(element.nvr.IsOnline){
				
					nPlatformID = element.nvr.dwNvrID;
					resetGroup(new GroupInfo(element.nvr.NvrName),
							null,
							element.groupList, 
							element.cameraList);
				}
				else
					//不在线
				{
					
					resetGroup(new GroupInfo(element.nvr.NvrName),
							null,
							new ArrayList<GroupInfo>(), 
							new ArrayList<CameraInfo>());
				}
			}
			nPlatformID = 0;
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * The group is added to app.groupCam before its children. Its non-empty subgroups follow, each
	 * with its whole subtree, and then its direct cameras.
	 */
	public void openGroup(GroupCamObject group){
		if(!emptyGroup(group)){
			app.groupCam.add(group);
		}
	
		for(final GroupCamObject ch : gros){
			if(group.group.dwGroupID == ch.group.dwParentID){
				if(!emptyGroup(ch)){
					group.addChild(ch);
					openGroup(ch);
				}
			}
		}
		
		for(final GroupCamObject camera : cams){
			if(group.group.dwGroupID == camera.camera.dwParentID){
				app.groupCam.add( camera);
				group.addChild(camera);
			}
		}
		this.notifyDataSetChanged();
	}
	
	//展开root下的第一级目录(目录,相机)
	public void openGroup2(int pos, GroupCamObject group){
		// Inserts a group and its children into app.groupCam right after position pos, splitting
		// the children into subgroups and cameras first.
		ArrayList<GroupCamObject> childGroups = new ArrayList<GroupCamObject>();
		ArrayList<GroupCamObject> childCameras = new ArrayList<GroupCamObject>();
		
		ArrayList<GroupCamObject> childs = group.getChildList();
		for(final GroupCamObject ch : childs){
			if(ch.group != null){
				childGroups.add(ch);
			}else{
				childCameras.add(ch);
			}
		}
		Tools.sortCamera(childCameras);
		Tools.sortGroup(childGroups);
		
		if(group.isMhasChild()){
			// Each camera is inserted at pos + 2, directly below the group, so a later camera
			// lands above earlier ones. Child groups that have children are then inserted by
			// recursion at pos + 2 as well.
			app.groupCam.add(pos + 1, group);
			if(!group.isExpanded())
				this.notifyDataSetChanged();
			
			for(final GroupCamObject ch : childCameras){
				app.groupCam.add(pos + 2, ch);
			}
			for(final GroupCamObject ch : childGroups){
				if(ch.isMhasChild()){
					openGroup2(pos + 1, ch);
				}
			}
			
		}
		this.notifyDataSetChanged();
	}
	
	//判断group目录下是否没有相机
	private boolean emptyGroup(GroupCamObject group){
		for(final  GroupCamObject camera : cams){
			//仍有相机还是返回false
			if(group.group.dwGroupID == camera.camera.dwParentID){
				return false;
			}
		}
		for(final GroupCamObject group1 : gros){
			if(group.group.dwGroupID == group1.group.dwParentID && !emptyGroup(group1)){
				return false;
			}
		}		
		return true;
	}

	private void sortCamera(ArrayList<CameraInfo> cameraList) {
		Collections.sort(cameraList,new Comparator<CameraInfo>() {
			@Override
			public int compare(CameraInfo c0, CameraInfo c1) {
				// String.compareTo is case-sensitive, so "B" sorts before "a".
				return c0.CameraName.compareTo(c1.CameraName);
			}
		});
	}

	private void sortGroup(ArrayList<GroupInfo> groupList) {
		Collections.sort(groupList,new Comparator<GroupInfo>() {
			@Override
			public int compare(GroupInfo g0, GroupInfo g1) {
				// Groups are ordered by dwSequence ascending and then by name. String.valueOf
				// turns a null name into "null", so the comparison does not throw.
				if(g1.dwSequence != g0.dwSequence){
					return Integer.valueOf(g0.dwSequence).compareTo(g1.dwSequence);
				}else{
				    String temp0 = String.valueOf(g0.GroupName);
				    String temp1 = String.valueOf(g1.GroupName);
				    return temp0.compareTo(temp1);
				}
			}
		});
	}
}
