/*
 * Exercises the chat UI end to end over loopback sockets, with the test playing the remote peer.
 * One test drives a LoginFrame to connect out and checks received lines in the ChatFrame. Another
 * starts a Messenger whose connect fails so it listens instead, then connects to it and reads what
 * it sends. Tests wait on UI state by polling rather than fixed sleeps.
 */
package UI;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.junit.Test;

/**
 * One test a job, run as the program joins its classes, on 127.0.0.1 with free ports. No test
 * reaches a System.exit path.
 */
public class ChatTest{
	@Test
	public void loginAndChatAsClient() throws Exception{
		// Port 0 lets the OS pick a free port, so runs never clash over a fixed number.
		ServerSocket ss=new ServerSocket(0,1,InetAddress.getByName("127.0.0.1"));//测试方作为对方
		ss.setSoTimeout(15000);
		String port=""+ss.getLocalPort();
		LoginFrame lf=new LoginFrame("输入目标");
		lf.TFdesAddr.setText("127.0.0.1");
		lf.TFport.setText(port);
		// invokeAndWait runs the click on the event thread and returns only after the handler
		// finishes, so the visibility check sees its effect.
		EventQueue.invokeAndWait(()->lf.BOK.doClick());//按下确定
		assertFalse(lf.isVisible());
		Socket peer=ss.accept();
		String title="与127.0.0.1:"+port+"聊天";
		// An enabled send button is taken as the sign that the connection is up.
		waitFor(()->chatFrame(title)!=null && chatFrame(title).Bsend.isEnabled());
		ChatFrame cf=chatFrame(title);
		assertFalse(cf.content.isEditable());//历史记录只读
		OutputStreamWriter w=new OutputStreamWriter(peer.getOutputStream());
		w.write("hello\nbye\n");
		w.flush();
		waitFor(()->cf.content.getText().contains("他说：hello\n他说：bye\n"));
		peer.close();
		ss.close();
	}
	@Test
	public void waitAsServerAndSend() throws Exception{
		ServerSocket free=new ServerSocket(0,1,InetAddress.getByName("127.0.0.1"));
		String port=""+free.getLocalPort();
		// Closing the socket leaves a known-free port, so the Messenger's first connect attempt
		// fails and it switches to waiting for a connection.
		free.close();//没有人在此端口监听
		Messenger m=new Messenger("127.0.0.1",port);
		m.start();
		waitFor(()->m.cf.getTitle().equals("等待连接中....在端口："+port));
		assertTrue(m.content.getText().contains("错误，无法连接地址：127.0.0.1："+port+"\n等待一秒再连接，剩余[0]次\n"));
		Socket peer=new Socket("127.0.0.1",m.iport);
		peer.setSoTimeout(15000);
		waitFor(()->m.Bsend.getActionListeners().length>0);//监听类加上后才能发送
		assertEquals("与/127.0.0.1:"+port+"聊天",m.cf.getTitle());
		press(m,"one");
		assertEquals("",m.send.getText());//发送成功后清空输入框
		press(m,"");//空串不发送也不回显
		press(m,"two");
		BufferedReader in=new BufferedReader(new InputStreamReader(peer.getInputStream()));
		// Reading "two" right after "one" confirms the empty press put nothing on the wire.
		assertEquals("one",in.readLine());
		assertEquals("two",in.readLine());
		assertTrue(m.content.getText().endsWith("\n我说:one\n我说:two\n"));
		peer.close();
	}
	@Test
	public void badPort(){//不调用run()，否则会结束JVM
		Messenger m=new Messenger("127.0.0.1","abc");
		assertFalse(m.flag);
		assertTrue(m.content.getText().contains("非法的端口，程序4秒后关闭。\n"));
	}
	static void press(Messenger m,String text) throws Exception{
		m.send.setText(text);
		EventQueue.invokeAndWait(()->m.Bsend.doClick());
	}
	static ChatFrame chatFrame(String title){
		for(Frame f:Frame.getFrames())
			if(f instanceof ChatFrame && title.equals(f.getTitle())) return (ChatFrame)f;
		return null;
	}
	/**
	 * Rechecking after the loop makes a timeout fail the test instead of passing silently.
	 */
	static void waitFor(BooleanSupplier c) throws InterruptedException{
		for(int i=0;i<300 && !c.getAsBoolean();i++) Thread.sleep(50);//最多等15秒
		assertTrue(c.getAsBoolean());
	}
}
