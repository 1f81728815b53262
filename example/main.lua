-- The README's example: calls the app's Lua functions and prints what they return.
local billing = MyCardSDK.getTransaction{CP_TxID = "TX1", MyGameID = "123", NTD = "50",
	ProductDescription = "Gold Pack", Realm_ID = "R1", Realm_Name = "Realm One",
	Character_ID = "C1", Character_Name = "Hero"}
print("getTransaction: " .. billing)
print("getMainMenu: " .. MyCardSDK.getMainMenu{MyGameID = "123"})
local myGameID = MyCardSDK.getDeviceID()
print("getDeviceID: " .. myGameID)
print("uploadPackages: " .. MyCardSDK.uploadPackages{MyGameID = myGameID})
-- With -Dinstalled=org.example.quest -Drunning=org.example.quest: an .apk link opens, a mission app
-- that is not installed opens its store page, and the installed one is launched and rewarded.
MyCardSDK.callOutside{Stringresult = "x&seq=7&url=https%3A%2F%2Fdownloads.example%2Fquest.apk&pkname=org.example.quest", SendMyGameID = myGameID}
MyCardSDK.callOutside{Stringresult = "x&seq=8&url=https%3A%2F%2Fgames.example%2Fpuzzle&pkname=org.example.puzzle", SendMyGameID = myGameID}
MyCardSDK.callReward{Stringresult = "x&seq=7&url=https%3A%2F%2Fgames.example%2Fquest&pkname=org.example.quest", SendMyGameID = myGameID}
print("getProcessesInfo: " .. ZdTool.getProcessesInfo())
