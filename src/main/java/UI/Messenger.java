/*
 * Runs one chat session on its own thread. The constructor builds the chat window and parses the
 * port. Then run tries to connect to the target as a client, and only after three failed attempts
 * listens on the same port as a server. Once a socket exists, run wraps its streams, enables the
 * send button and gives the writer to the button's listener. It then copies each line from the
 * peer into the message area until the peer disconnects. Any setup failure shows a notice, waits
 * four seconds and exits the program.
 */
package UI;

import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.ServerSocket;
import java.net.Socket;

import javax.swing.JButton;

class Messenger extends Thread{
	String desAddr,port;//目标地址，字串端口
	int iport;//指定服务或连接的端口
	TextArea content,send;//内容、发送内容文本框
	JButton Bsend;//发送按钮
	ChatFrame cf;//抽象一个ChatFrame对象
	String title;//记录此聊天框所聊天对象的地址
	Socket client;//跟对方建立的socket连接
	ServerSocket ss;//建立一个服务
	OutputStreamWriter osw=null;//一个字符流输出对象，将用于发送数据
	InputStreamReader isr=null;//socket读取网络数据所需的封装对象
	BufferedReader br;//一个缓冲读取流
	String line;//读取网络数据
	/**
	 * When false, run does no networking and exits after four seconds.
	 */
	boolean flag;//是否正常启动
	boolean cbc;//客户端方式建立连接是否成功
	int tryTurns=3;//客户端方式建立尝试次数
	Messenger(){};
	Messenger(String desAddr,String port){//构造，显示等待连接框
		super("LANChatMessenger");//调用父类构造,设置线程名称
		content=new TextArea("",0,0,TextArea.SCROLLBARS_VERTICAL_ONLY);//聊天信息内容框
		send=new TextArea("",0,0,TextArea.SCROLLBARS_VERTICAL_ONLY);//输入要发送的内容
		Bsend=new JButton("发送");//初始发送按钮无效，连接成功后才可使用
		Bsend.setEnabled(false);
		title="与"+desAddr+"聊天";			
		flag=true;//认为正常
		cbc=true;//默认成功
		cf=new ChatFrame(title,content,send,Bsend);//新建一个
		cf.show();//显示
		this.desAddr=desAddr;//得到目标IP地址
		this.port=port;//得到端口
		try{
			// A non-numeric port leaves iport at zero, but flag then stops run before iport is
			// used.
			iport=Integer.parseInt(port);//字串转换端口
		}catch(NumberFormatException nfe){
			content.appendText("非法的端口，程序4秒后关闭。\n");
			flag=false;//标作端口不正常,建立连接失败
		}
	}
	public void run(){//客户方式创建连接，然后是服务器方式，都不行的话退出程序
		if(!flag){//端口不正常
			try{
				Thread.sleep(4000);
			}catch(InterruptedException ie){
				System.exit(0);
			}
			System.exit(0);
		}
		content.append("正在以客户端的方式连接.....\n");
		// Each pass sets cbc to true, and a failed connect clears it and waits one second. With
		// tryTurns starting at 3 there are at most three attempts, and the count shown after the
		// first failure reads 2.
		do{
			cbc=true;//先假定本次连接成功
			try{
				client=new Socket(desAddr,iport);//目标地址当前端口连接
			}catch(Exception e){
				content.append("错误，无法连接地址："+desAddr+"："+port+'\n');
				content.append("等待一秒再连接，剩余["+(tryTurns-1)+"]次\n");
				cbc=false;//客户端方式无法建立连接
				try{
					Thread.sleep(1000);//1秒后再连接
				}catch(InterruptedException ie){
					System.exit(0);
				}
			}
			tryTurns--;//尝试总次数
		}while(tryTurns>0 && !cbc);//三次后还不成功就放弃
		if(cbc){//客户端方式建立连接成功
			content.append("连接成功，可以开始了。\n\n");
			cf.setTitle("与"+desAddr+":"+port+"聊天");
			send.requestFocus();
		}else{//客户端建立连接没有成功，就试着建立服务
			content.append("客户端方式失败，现在启动服务器并等待连接。\n");
			try{
                ss=new ServerSocket(iport);//建立一个服务，当port出错的话，这里会出现错误
			}catch(Exception e){
				content.append("\n无法创建服务，程序4秒后退出。\n");
				try{
					Thread.sleep(4000);
				}catch(InterruptedException ie){
					System.exit(0);
				}
				System.exit(0);
			}
			try{
				cf.setTitle("等待连接中....在端口："+port);
				// accept blocks this thread until a peer connects, and only that one connection is
				// served.
				client=ss.accept();//等待接受连接，出错会跳到下一个try-catch里
			}catch(Exception e){//端口出错，无法接受
				content.append("\nss.accept()方法失败，程序将在4秒后退出。\n");
				try{
					Thread.sleep(4000);
				}catch(InterruptedException ie){
					System.exit(0);
				}
				System.exit(0);
			}
			content.append("连接成功,可以开始。"+client.getInetAddress().toString()+"\n\n");
			cf.setTitle("与"+client.getInetAddress().toString()+":"+port+"聊天");
			send.requestFocus();//这里接受了连接后，转向下边一个catch之后开始下边工作
		}
		try{//建立socket对应的读写流
			osw=new OutputStreamWriter(client.getOutputStream());//得到一个socket对应的输出流
			isr=new InputStreamReader(client.getInputStream());//读取网络数据所需的封装对象
			br=new BufferedReader(isr);//将isr加入到缓冲读取流中
		}catch(IOException ioe){
			content.append("创建流错误，程序即将在4秒后推出。\n");
			try{
				Thread.sleep(4000);
			}catch(InterruptedException ie){
				System.exit(0);
			}
			System.exit(0);
		}
		// The button stays disabled until osw exists, so the listener is never given a null
		// writer.
		Bsend.setEnabled(true);//回到GUI,只有在正常连接了才把此按钮激活
		Bsend.addActionListener(new BsendListener(content,send,osw));//为按钮加监听类
		try{
			line=br.readLine();//第一次读到信息
		}catch(IOException ioe){
			content.append("流读取错误，程序将在4秒后退出。\n");
			try{
				Thread.sleep(4000);
			}catch(InterruptedException ie){
				System.exit(0);
			}
			System.exit(0);
		}
		// readLine returns null once the peer closes its side, which ends the loop; each received
		// line is followed by a one-second pause before the next read.
		while(line!=null){//不断读取到的信息，我将处理后，放入内容框；对方断开时停止
			content.append("他说："+line+'\n');
			try{//暂停一秒
				Thread.sleep(1000);
			}catch(InterruptedException ie){
				System.exit(0);
			}
			try{//又读到一个字符串
				line=br.readLine();//这里不大可能会有InterruptedException的情况
			}catch(IOException ioe){
				content.append("流读取错误，程序将在4秒后退出。\n");
				try{
					Thread.sleep(4000);
				}catch(InterruptedException ie){
					System.exit(0);
				}
				System.exit(0);
			}
		}
		Bsend.setEnabled(false);//对方已断开，发送按钮无效
		try{
			client.close();//关闭连接及其读写流
			// ss is non-null only in server mode, so on the client path just the socket is closed.
			if(ss!=null) ss.close();//服务器方式时关闭服务
		}catch(IOException ioe){}
	}
	class BsendListener implements ActionListener{
		TextArea content,send;
		OutputStreamWriter osw;
		BsendListener(TextArea content,TextArea send, OutputStreamWriter osw){
			this.content=content;
			this.send=send;
			this.osw=osw;
		}
		public void actionPerformed(ActionEvent e){
			String input=send.getText();//得到TextArea内容
			// Empty input sends nothing and leaves the input area as it is.
			if(input.length() > 0){//如果要传送的东西不是空串
				content.append("我说:"+input+'\n');//回显
				try{
					// Writing length+1 characters includes the appended newline, which ends the
					// line the peer's readLine waits for; "hi" sends three characters.
					osw.write(input+'\n',0,input.length()+1);//向输出流写入，发送出去
					osw.flush();//强制无缓冲直接发出去
					send.setText("");//置空消息输入框
					send.requestFocus();//发送文本框聚焦，需要发送新消息
				}catch(Exception ee){
					content.append("不能发送"+'\"'+input+'\"'+",发生了错误："+ee.getMessage()+'\n');
				}
			}
		}
	}
}
