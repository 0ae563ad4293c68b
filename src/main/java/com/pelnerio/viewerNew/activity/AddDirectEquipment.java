/*
 * Shows a form for a direct connection's address and credentials. onResume fills the form first
 * from the last saved direct history record, then from FenvoVelApplication.directObject, whose
 * values win and which is cleared after one use. The Back button closes without storing anything,
 * and History opens HistoryRecordDirectActivity; onResume refills the form when this screen comes
 * back.
 */
package com.pelnerio.viewerNew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenvoVel.util.Tools;
import com.velvinex.iviewer.R;
import com.pelnerio.viewer.preferences.LoginCheckBoxPreferences;
import com.pelnerio.viewer.preferences.LoginChekBox;
import com.pelnerio.viewerNew.data.FenvoVelApplication;

import java.util.Arrays;

/**
 * Collects IP, port, user and password for a direct connection. On OK it puts them in
 * FenvoVelApplication's static fields and closes.
 */
public class AddDirectEquipment extends Activity{
	private EditText ip=null;
	private EditText port=null;
	private EditText username=null;
	private EditText password=null;
	
	private Button  back=null;
	private Button  ok=null;
	private Button history=null;
	
	  @Override  
	  protected void onCreate(Bundle savedInstanceState)   
	  {  
	      super.onCreate(savedInstanceState);  
	      setContentView(R.layout.add_direct_equipment);  
	      
	      ip=(EditText) findViewById(R.id.ip);
	      port=(EditText) findViewById(R.id.port);
	      username=(EditText) findViewById(R.id.username);
	      password=(EditText) findViewById(R.id.password);

	      back=(Button) findViewById(R.id.backBtn);
	      ok=(Button) findViewById(R.id.ok);
	      history=(Button) findViewById(R.id.historyRecords);
	      
	      back.setOnClickListener(new View.OnClickListener() {
	  		
	  		@Override
	  		public void onClick(View v) {
	  			finish();

	  		}
	  	});
	      
	      history.setOnClickListener(new View.OnClickListener() {
	  		
	  		@Override
	  		public void onClick(View v) {
	  			Intent intent=new Intent(AddDirectEquipment.this,HistoryRecordDirectActivity.class);
	  			AddDirectEquipment.this.startActivity(intent);
	  		}
	  	});
	      
	      ok.setOnClickListener(new View.OnClickListener() {
	  		
	  		@Override
	  		public void onClick(View v) {
	  			String ipStr=ip.getText().toString();
	  			String portStr=port.getText().toString();
	  			
	  			String usernameStr=username.getText().toString();
	  			String passwordStr=password.getText().toString();
	  			
	  			// Only IP syntax and the port are checked: one to nine digits, which parseInt takes.
	  			if(Tools.isIp(ipStr)&&portStr.matches("\\d{1,9}")){
	  	  			FenvoVelApplication.ip=ipStr;
	  		  		// Any value up to 999999999 is stored as is; "070000" becomes 70000.
	  		  		FenvoVelApplication.port=Integer.parseInt(portStr);
	  		  		// User name and password are stored unchecked and may be empty.
	  		  		FenvoVelApplication.username=usernameStr;
	  		  		FenvoVelApplication.password=passwordStr;
	  		  		
	  		  		finish();
	  			}else{
	  	  			// On invalid input the screen stays open with the typed values.
	  	  			Toast toast=Toast.makeText(AddDirectEquipment.this, AddDirectEquipment.this.getString(R.string.IP_PORT_ILLEGAL), Toast.LENGTH_LONG);
	  	  			toast.show();
	  			}
	  			
	  		}
	  	});
	      
	  }
	  
	  @Override  
	    protected void onResume() {  
	        LoginCheckBoxPreferences historyPrefs=new LoginCheckBoxPreferences(AddDirectEquipment.this, "directHistory");
	        // getSPMembers must run before getUser, since it builds the list getUser scans.
	        historyPrefs.getSPMembers();
	       LoginChekBox savedHistory= historyPrefs.getUser("directHistory");
	       if(savedHistory!=null&&savedHistory.push!=null){
	    	   // The record's push field holds entries joined by "bx" and only the last is used;
	    	   // split drops trailing empty strings, so a trailing "bx" is ignored.
	    	   String[] temp=savedHistory.push.split("bx");
	    	  
	    	  temp= temp[temp.length-1].split("_");
	    	  
	    	   // user_password_ip_port: the ip and port hold no "_", so they are the last two
	    	   // fields, and a password holding "_" is all that lies between the user and the ip.
	    	   ip.setText(temp[temp.length-2]);
	    	   port.setText(temp[temp.length-1]);
	    	   username.setText(temp[0]);
	    	   password.setText(TextUtils.join("_", Arrays.copyOfRange(temp, 1, temp.length-2)));
	    	   
	       }
	      
	        // Set elsewhere, directObject overrides the history values and is cleared so it fills
	        // the form only once.
	        if (FenvoVelApplication.directObject!=null) {
	        	ip.setText(FenvoVelApplication.directObject.getIp());
	     	   port.setText(FenvoVelApplication.directObject.getPort());
	     	   username.setText(FenvoVelApplication.directObject.getUsername());
	     	   password.setText(FenvoVelApplication.directObject.getPassword());
		   
	     	   FenvoVelApplication.directObject=null;
			}
	        
	          super.onResume(); 
	          // Re-applies the shared landscape setting on every resume.
	          Tools.switchlandandvar(AddDirectEquipment.this, FenvoVelApplication.landscape);  
	    }  
	    
}
