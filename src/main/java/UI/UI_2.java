/*
 * Starts the program by showing the window that asks for target address and port.
 */
package UI;

public class UI_2 {
	public UI_2(){
	}
	public static void main(String args[]){
		LoginFrame loginFrame=new LoginFrame("输入目标");//新建一个登录窗口
		loginFrame.show();//显示
	}
}
